/*
 * Callback contract that hands back a result of type T together with an int index.
 */
package app.callback2;

public interface IndexedCallback<T> {
    void onResult(int index, T t);
}
