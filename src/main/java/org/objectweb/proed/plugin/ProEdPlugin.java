package org.objectweb.proed.plugin;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the plug-in (bundle org.objectweb.proed). It knows the files
 * that a new project gets from this bundle and the key of the project's bar
 * folder.
 */
public class ProEdPlugin extends AbstractUIPlugin {

	/**
	 * The files that NewProEdProjectWizard copies into a new project: path in
	 * this bundle, path in the project. The engine's API classes make the
	 * project's lib class folder.
	 */
	public static Map<String, String> mapping = new HashMap<String, String>();
	static {
		mapping.put("org/ow2", "lib/org/ow2");
	}

	private static ProEdPlugin plugin;

	public ProEdPlugin() {
		plugin = this;
	}

	/** The persistent property of a project that holds its bar folder. */
	public static QualifiedName getBarFolderPropertyKey() {
		return new QualifiedName("org.objectweb.proed", "barFolder");
	}

	/**
	 * @return a file: URL of the given entry of this bundle (extracted when the
	 * bundle is a jar), or null when there is no such entry.
	 */
	public static URL findURL(String bundlePath) {
		URL url = FileLocator.find(plugin.getBundle(), new Path(bundlePath), null);
		if (url == null) return null;
		try {
			return FileLocator.toFileURL(url);
		} catch (IOException e) {
			return null;
		}
	}
}
