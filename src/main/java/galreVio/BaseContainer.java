/*
 * Abstract class without members, usable only as a base type.
 */
package galreVio;

public abstract class BaseContainer {
}
