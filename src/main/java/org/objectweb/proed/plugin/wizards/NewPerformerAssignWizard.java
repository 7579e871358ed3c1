/*
 * Wizard that creates a public Java class implementing the PerformerAssign interface.
 */
package org.objectweb.proed.plugin.wizards;

import org.ow2.bonita.definition.PerformerAssign;

public class NewPerformerAssignWizard extends AbstractNewBonitaJavaClassWizard {

	public NewPerformerAssignWizard() {
		super(PerformerAssign.class);
	}
}
