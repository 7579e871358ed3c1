/*
 * A project or subflow file kept in the engine's repository, known by its name there. XPDL files
 * refer to it as "REPOSITORY:" followed by the name. It is opened and saved in the repository's
 * folder.
 */
package org.objectweb.proed.chi.components;

import java.io.File;

import org.objectweb.proed.BonitaEngine;

public class ProEdFileRepository extends File implements IProEdFile {

	private static final long serialVersionUID = 2797345301764553807L;

	public ProEdFileRepository(String name) {

		super(BonitaEngine.getRepository(), name);
	}

	public String getXpdlPath() {

		return "REPOSITORY:" + getName();
	}

}
