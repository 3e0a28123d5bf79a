/*
 * Forwards getEdgePath to the wrapped treatment, so subclasses choose a Material treatment through
 * the protected constructor. The wrapper is itself an EdgeTreatment, so one EdgeShape can wrap
 * another, as OffsetEdge does.
 */
package ui.drawable;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * An edge treatment that draws the path of the Material edge treatment it holds.
 */
public class EdgeShape extends EdgeTreatment {
    private final EdgeTreatment edge;

    protected EdgeShape(EdgeTreatment edge) {
        this.edge = edge;
    }

    @Override
    public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        edge.getEdgePath(length, center, interpolation, shapePath);
    }
}
