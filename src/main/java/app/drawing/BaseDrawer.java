/*
 * Abstract base with no members of its own apart from the nested size holder.
 */
package app.drawing;

public abstract class BaseDrawer {
    /** The size an indicator drawer asks for. */
    public static class MeasureResult {
        public int measureWidth;
        public int measureHeight;
    }
}
