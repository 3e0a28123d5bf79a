/*
 * Empty abstract class with no members, state or behavior.
 */
package app.theme;

public abstract class AttrHelper {

}
