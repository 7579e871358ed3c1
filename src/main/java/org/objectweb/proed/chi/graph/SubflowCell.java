/*
 * Draws a subflow with the ActivityCell box and port in its own palette, keeping a typed reference
 * to the Subflow it shows.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Color;
import java.awt.Point;

import org.objectweb.proed.graphModel.Subflow;

public class SubflowCell extends ActivityCell {

	private static final long serialVersionUID = 1L;

	private Subflow subflow;

	private static void initColor() {
		COLOR_BACKGROUND = new Color(252, 226, 200);
		COLOR_FOREGROUND = new Color(200, 123, 52);
		COLOR_BORDER = new Color(200, 123, 52);
	}

	public SubflowCell(Subflow subflow, Point p) {
		super(subflow.getName());
		initColor();
		this.subflow = subflow;
		this.setActivity(subflow);
		super.initActivity(p);
	}

	public Subflow getSubflow() {
		return subflow;
	}
}
