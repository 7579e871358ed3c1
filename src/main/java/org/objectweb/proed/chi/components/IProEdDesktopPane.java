/*
 * The desktop that holds the graph windows of the open projects.
 */
package org.objectweb.proed.chi.components;

public interface IProEdDesktopPane {
}
