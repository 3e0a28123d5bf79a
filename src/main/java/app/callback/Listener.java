/*
 * Marker interface with no methods, so implementing it requires no behavior.
 */
package app.callback;

public interface Listener {
}
