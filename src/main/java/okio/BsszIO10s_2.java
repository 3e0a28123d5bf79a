/*
 * Empty abstract class with no members, state or behavior.
 */
package okio;

public abstract class BsszIO10s_2 {

}
