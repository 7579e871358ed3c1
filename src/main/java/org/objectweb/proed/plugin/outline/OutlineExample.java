package org.objectweb.proed.plugin.outline;

import java.io.IOException;

import org.objectweb.proed.plugin.ProEdEditor;

/**
 * Example that does the workbench's part for the outline of an XPDL file: it
 * gives the outline's providers the input that ProEdEditor gives them for the
 * loaded file and walks the tree as the outline's viewer does, printing a node
 * a line (with its parent when that is not the node it stands under).
 * Usage: OutlineExample file.xpdl
 */
public class OutlineExample {

	public static void main(String[] args) throws IOException {
		ProEdEditor editor = new ProEdEditor();
		editor.load(args[0]);
		System.out.print(outline(editor));
	}

	/**
	 * @return the outline of the editor's process, a node a line
	 */
	public static String outline(ProEdEditor editor) {
		ProEdContentProvider content = new ProEdContentProvider(editor);
		return walk(content, new ProEdLabelProvider(), content.getElements(editor), editor, "");
	}

	private static String walk(ProEdContentProvider content, ProEdLabelProvider labels, Object[] elements, Object parent, String indent) {
		if (elements == null) return "";
		String tree = "";
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			Object elementParent = content.getParent(element);
			tree += indent + labels.getText(element)
				+ (elementParent == parent ? "" : "  (parent: " + labels.getText(elementParent) + ")") + "\n";
			if (content.hasChildren(element))
				tree += walk(content, labels, content.getChildren(element), element, indent + "  ");
		}
		return tree;
	}
}
