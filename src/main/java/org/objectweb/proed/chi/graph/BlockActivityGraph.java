/*
 * Graph editor for the contents of one block activity, holding that BlockActivity for callers.
 * Both addActivity overloads let AbstractGraph prepare myNewActivity. They then attach a
 * ValidateActivity listener, bound to this graph and the click point, to its validate button and
 * make it visible.
 */
package org.objectweb.proed.chi.graph;

import java.awt.Point;

import org.objectweb.proed.actions.ValidateActivity;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.BlockActivity;

public class BlockActivityGraph extends AbstractGraph {

	private static final long serialVersionUID = -5112319886830593420L;
	
	// Business Process things to access, or modify
	private BlockActivity blockActivity;
	
	/**
	 * Constructor.
	 */
	public BlockActivityGraph(MainFrame owner, BlockActivity blockActivity) {
		super(owner);
		this.blockActivity = blockActivity;
	}

	public BlockActivityGraph(MainFrame owner, BlockActivity blockActivity, boolean isParticipantView) {
		super(owner, isParticipantView);
		this.blockActivity = blockActivity;
	}
	
	public void addActivity(Point p) {
		super.addActivity(p);
		// Runs after super.addActivity, so the listener goes on whatever myNewActivity holds once
		// that call returns.
		myNewActivity.getButtonValidate().addActionListener(new ValidateActivity(myNewActivity, p, this));
		myNewActivity.setVisible(true);
	}
    
    public void addActivity(Point p, ParticipantCell participantCell) {
    	super.addActivity(p, participantCell);
		myNewActivity.getButtonValidate().addActionListener(new ValidateActivity(myNewActivity, p, this));
		myNewActivity.setVisible(true);
    }

	/**
	 * @return Returns the blockActivity.
	 */
	public BlockActivity getBlockActivity() {
		return blockActivity;
	}
	/**
	 * @param blockActivity The blockActivity to set.
	 */
	public void setBlockActivity(BlockActivity blockActivity) {
		this.blockActivity = blockActivity;
	}
}
