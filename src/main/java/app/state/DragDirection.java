/*
 * Four drag directions; declaration order fixes their ordinals at 0 through 3.
 */
package app.state;

public enum DragDirection {
    DragToUp,
    DragToBottom,
    DragToLeft,
    DragToRight
}
