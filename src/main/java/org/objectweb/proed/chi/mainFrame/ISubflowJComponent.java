package org.objectweb.proed.chi.mainFrame;

/**
 * A window that shows the process of a subflow.
 */
public interface ISubflowJComponent extends IAbstractGraphJComponent {
}
