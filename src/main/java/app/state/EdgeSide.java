/*
 * Names the four sides of a rectangle, with ordinals 0 through 3.
 */
package app.state;

public enum EdgeSide {
    Left, Right, Top, Bottom
}
