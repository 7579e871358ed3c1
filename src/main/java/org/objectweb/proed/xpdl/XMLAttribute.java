package org.objectweb.proed.xpdl;

import java.io.Serializable;

/**
 * Holder of one attribute of an XPDL element: its name and its value.
 */
public class XMLAttribute implements Serializable {

	private static final long serialVersionUID = 4427036371478523421L;

	private String name;

	private String value;

	public XMLAttribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
