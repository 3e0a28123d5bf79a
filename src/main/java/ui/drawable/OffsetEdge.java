/*
 * Passes the given EdgeShape, itself an EdgeTreatment, to Material's OffsetEdgeTreatment along
 * with the offset.
 */
package ui.drawable;

import com.google.android.material.shape.OffsetEdgeTreatment;

/** The other edge shape, moved along the edge by offset. */
public class OffsetEdge extends EdgeShape {
    public OffsetEdge(EdgeShape other, float offset) {
        super(new OffsetEdgeTreatment(other, offset));
    }
}
