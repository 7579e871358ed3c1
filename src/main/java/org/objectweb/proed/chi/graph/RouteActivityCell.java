/*
 * Draws a route activity with the ActivityCell box and port in its own palette, keeping a typed
 * reference to the RouteActivity it shows.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Color;
import java.awt.Point;

import org.objectweb.proed.graphModel.RouteActivity;

public class RouteActivityCell extends ActivityCell {

	private static final long serialVersionUID = 1L;

	private RouteActivity routeActivity;

	private static void initColor() {
		COLOR_BACKGROUND = new Color(252, 236, 164);
		COLOR_FOREGROUND = new Color(200, 150, 52);
		COLOR_BORDER = new Color(200, 150, 52);
	}

	public RouteActivityCell(RouteActivity routeActivity, Point p) {
		super(routeActivity.getName());
		initColor();
		this.routeActivity = routeActivity;
		this.setActivity(routeActivity);
		super.initActivity(p);
	}

	public RouteActivity getRouteActivity() {
		return routeActivity;
	}
}
