/*
 * Stand-in for the workflow engine's API type HookDefinition (not served by any registry): only its
 * Event type, with the call points that HookDialog names. The names are those of the model's
 * Hook.CST_* constants, and of the call points of the engine's hooks file (standin.engine).
 */
package org.ow2.bonita.facade.def.element;

public interface HookDefinition {

	/** The call points where the engine runs a hook. */
	enum Event {
		taskOnReady, taskOnStart, taskOnFinish, taskOnSuspend, taskOnResume, taskOnCancel, automaticOnEnter
	}
}
