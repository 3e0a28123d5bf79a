/*
 * Empty interface that only tags types, since implementers must supply no methods.
 */
package app.callback;

public interface Observer {
}
