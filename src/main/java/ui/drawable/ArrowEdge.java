/*
 * Only fixes which Material treatment EdgeShape draws; size goes straight to MarkerEdgeTreatment.
 */
package ui.drawable;

import com.google.android.material.shape.MarkerEdgeTreatment;

/** A triangular marker of the given size in the middle of the edge. */
public class ArrowEdge extends EdgeShape {
    public ArrowEdge(float size) {
        super(new MarkerEdgeTreatment(size));
    }
}
