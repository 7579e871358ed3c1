/*
 * Wizard that creates a public Java class implementing the Hook interface.
 */
package org.objectweb.proed.plugin.wizards;

import org.ow2.bonita.definition.Hook;

public class NewHookWizard extends AbstractNewBonitaJavaClassWizard {

	public NewHookWizard() {
		super(Hook.class);
	}

}
