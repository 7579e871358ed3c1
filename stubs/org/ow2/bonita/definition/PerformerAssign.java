/*
 * Stand-in for the workflow engine's API type that a performer assignment class implements (no
 * registry serves the engine). NewPerformerAssignWizard creates a class implementing it; nothing of
 * it is called.
 */
package org.ow2.bonita.definition;

public interface PerformerAssign {
}
