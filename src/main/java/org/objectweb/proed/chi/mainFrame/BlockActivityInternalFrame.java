package org.objectweb.proed.chi.mainFrame;

import org.objectweb.proed.chi.graph.BlockActivityGraph;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Internal frame that shows the activities inside a block activity of a project.
 */
public class BlockActivityInternalFrame extends AbstractGraphInternalFrame {

	private static final long serialVersionUID = 1L;

	private BlockActivity blockActivity;

	public BlockActivityInternalFrame(MainFrame owner, BlockActivity blockActivity, ProEdProject project) {
		super(owner, project);
		this.blockActivity = blockActivity;
		refreshTitle(null);
		graph = new BlockActivityGraph(owner, blockActivity);
		graph.showCollection(blockActivity.getActivitySet());
		initialize();
	}

	/**
	 * The title reads prefix - block [project]; a null title shows the block's current name.
	 */
	public void refreshTitle(String title) {
		title_prefix = PropertiesManager.getProperty("BlockActivity.Title");
		setTitle(title_prefix + " - " + (title == null ? blockActivity.getName() : title) + " ["
			+ projectConcerned.getName() + "]");
	}
}
