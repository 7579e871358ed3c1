/*
 * Loads the order example with ProEdEditor and compares OutlineExample's text outline with a fixed
 * tree, where processes nest by two-space indents with Activities, Transitions and Iterators
 * groups, and then checks the content provider's roots.
 */
package org.objectweb.proed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.objectweb.proed.plugin.outline.OutlineExample;
import org.objectweb.proed.plugin.outline.ProEdContentProvider;

/**
 * The outline of the saved example process, as ProEdEditor loads it and the
 * outline's viewer walks it (OutlineExample).
 */
public class OutlineTreeTest {

	@Test
	public void outlineOfALoadedProcess() throws Exception {
		ProEdEditor editor = new ProEdEditor();
		editor.load("examples/order.xpdl");
		// A block's inner process appears under its activity, and its empty Iterators group is
		// still listed.
		assertEquals("Order\n"
			+ "  Activities\n    Take order\n    Check\n    Ship\n"
			+ "      Activities\n        Pack\n        Send\n      Transitions\n        Pack->Send\n      Iterators\n"
			+ "  Transitions\n    Take order->Check\n    Check->Ship\n"
			+ "  Iterators\n    Check->Take order\n"
			+ "  Participants\n    Clerk  (parent: Order)\n",
			OutlineExample.outline(editor));
		// The first root element must be the main workflow itself.
		assertSame(editor.getMainWorkflow(), new ProEdContentProvider(editor).getElements(editor)[0]);
	}
}
