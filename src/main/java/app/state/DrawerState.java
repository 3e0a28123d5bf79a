/*
 * Drawer states: settled Open and Close, plus in-progress Opening and Closing.
 */
package app.state;

public enum DrawerState {
    Open,
    Close,
    Opening,
    Closing
}
