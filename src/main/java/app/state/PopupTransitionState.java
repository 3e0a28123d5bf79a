/*
 * Popup states: settled Show and Dismiss, plus in-progress Showing and Dismissing.
 */
package app.state;

public enum PopupTransitionState {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
