/*
 * Empty abstract class with no members, state or behavior.
 */
package ui.base;

public abstract class ContextBase {
}
