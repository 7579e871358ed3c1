/*
 * Draws a block activity with the ActivityCell box and port in its own lavender palette, keeping a
 * typed reference to the BlockActivity it shows.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Color;
import java.awt.Point;

import org.objectweb.proed.graphModel.BlockActivity;

public class BlockActivityCell extends ActivityCell {

	private static final long serialVersionUID = -6885760956679790232L;

	private BlockActivity blockActivity;
	
	private static void initColor() {
		COLOR_BACKGROUND = new Color(226, 226, 252);
		COLOR_FOREGROUND = new Color(147, 147, 250);
		COLOR_BORDER = new Color(147, 147, 250);
	}
	
	/**
	 * The implicit ActivityCell() constructor sets no colors, so this class writes its palette
	 * into the shared static fields before initActivity reads them.
	 */
	public BlockActivityCell(Point p) {
		initColor();
		super.initActivity(p);
	}
	
	public BlockActivityCell(Object userObject, Point p) {
		super(userObject);
		initColor();
		super.initActivity(p);
	}
	
	public BlockActivityCell(BlockActivity blockActivity, Point p) {
		super(blockActivity.getName());
		initColor();
		this.blockActivity = blockActivity;
		// Set before initActivity so the size is computed from the block's name or its stored cell
		// size.
		this.setActivity(blockActivity);
		super.initActivity(p);
		setAttributes(blockActivity.getStartMode(), this.blockActivity.getDeadLines() != null && this.blockActivity.getDeadLines().isEmpty() == false);
	}

	public BlockActivity getBlockActivity() {
		return blockActivity;
	}

	public void setBlockActivity(BlockActivity blockActivity) {
		this.setUserObject(blockActivity.getName());
		this.blockActivity = blockActivity;
		this.setActivity(blockActivity);
	}

}
