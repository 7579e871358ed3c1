/*
 * The lane of a participant in the participant view of a graph: a band across the graph, named
 * after the participant, behind the activities it performs. It is neither moved nor sized.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.SwingConstants;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.objectweb.proed.graphModel.Participant;

public class ParticipantCell extends DefaultGraphCell {

	private static final long serialVersionUID = 1L;

	/** Height of a lane, and its width */
	public static final int HEIGHT = 120;

	public static final int WIDTH = 2000;

	private Participant participant;

	/**
	 * The lane of the participant, its top at y.
	 */
	public ParticipantCell(Participant participant, int y) {
		super(participant.getName());
		this.participant = participant;
		Map map = new Hashtable();
		GraphConstants.setBounds(map, new Rectangle2D.Double(0, y, WIDTH, HEIGHT));
		GraphConstants.setBorderColor(map, Color.gray);
		GraphConstants.setVerticalAlignment(map, SwingConstants.TOP);
		GraphConstants.setHorizontalAlignment(map, SwingConstants.LEFT);
		GraphConstants.setMoveable(map, false);
		GraphConstants.setSizeable(map, false);
		GraphConstants.setEditable(map, false);
		getAttributes().applyMap(map);
	}

	public Participant getParticipant() {
		return participant;
	}
}
