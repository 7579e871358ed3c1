package org.objectweb.proed.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.proed.graphModel.*;
import org.objectweb.proed.plugin.outline.PluginOutlineComparator;
import org.objectweb.proed.plugin.outline.ProEdContentProvider;
import org.objectweb.proed.plugin.outline.ProEdLabelProvider;
import org.objectweb.proed.xpdl.XPDLProEdProject;

/**
 * The outline of a saved process, as ProEdEditor loads it and the outline's
 * viewer walks it.
 */
public class OutlineTreeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ProEdContentProvider content;

	private ProEdLabelProvider labels = new ProEdLabelProvider();

	@Test
	public void outlineOfALoadedProcess() throws Exception {
		ProEdProject project = new ProEdProject("Order", false);
		WorkflowProcess wf = new WorkflowProcess("Order");
		project.getMyProcesses().add(wf);
		wf.getParticipants().add(new Participant("Clerk", "HUMAN", "", wf));
		AtomicActivity take = new AtomicActivity("Take", wf);
		RouteActivity check = new RouteActivity("Check", wf);
		BlockActivity ship = new BlockActivity("Ship", wf);
		AtomicActivity pack = new AtomicActivity("Pack", wf);
		ship.getActivitySet().addProcessActivity(pack);
		wf.addProcessActivity(take);
		wf.addProcessActivity(check);
		wf.addProcessActivity(ship);
		wf.addTransitions(take, check);
		wf.addTransitions(check, ship);
		Iteration iteration = new Iteration();
		iteration.setSourceActivity(check);
		iteration.setEndActivity(take);
		Document document = new Document();
		new XPDLProEdProject(project, null).toXML(document);
		File file = folder.newFile("order.xpdl");
		FileOutputStream out = new FileOutputStream(file);
		new XMLOutputter().output(document, out);
		out.close();

		ProEdEditor editor = new ProEdEditor();
		editor.load(file.getPath());
		content = new ProEdContentProvider(editor);
		assertEquals("Order\n"
			+ " Activities\n  Check\n  Ship\n   Activities\n    Pack\n   Iterators\n   Transitions\n  Take\n"
			+ " Iterators\n  Check->Take\n"
			+ " Participants\n  Clerk (parent Order)\n"
			+ " Transitions\n  Check->Ship\n  Take->Check\n",
			walk(content.getElements(editor), editor, ""));
		assertSame(editor.getMainWorkflow(), content.getElements(editor)[0]);
	}

	/**
	 * @return the tree under the parent, sorted as the outline sorts, a node a
	 *         line, with its parent when that is not the node it stands under
	 */
	private String walk(Object[] elements, Object parent, String indent) {
		if (elements == null) return "";
		Object[] sorted = elements.clone();
		Arrays.sort(sorted, new PluginOutlineComparator());
		String tree = "";
		for (Object element : sorted) {
			Object elementParent = content.getParent(element);
			tree += indent + labels.getText(element)
				+ (elementParent == parent ? "" : " (parent " + labels.getText(elementParent) + ")") + "\n";
			if (content.hasChildren(element))
				tree += walk(content.getChildren(element), element, indent + " ");
		}
		return tree;
	}
}
