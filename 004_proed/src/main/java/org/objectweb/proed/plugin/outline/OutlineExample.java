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
		ProEdContentProvider content = new ProEdContentProvider(editor);
		print(content, new ProEdLabelProvider(), content.getElements(editor), editor, "");
	}

	private static void print(ProEdContentProvider content, ProEdLabelProvider labels, Object[] elements, Object parent, String indent) {
		if (elements == null) return;
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			Object elementParent = content.getParent(element);
			System.out.println(indent + labels.getText(element)
				+ (elementParent == parent ? "" : "  (parent: " + labels.getText(elementParent) + ")"));
			if (content.hasChildren(element))
				print(content, labels, content.getChildren(element), element, indent + "  ");
		}
	}
}
