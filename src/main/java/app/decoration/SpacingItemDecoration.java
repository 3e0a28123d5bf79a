/*
 * Adds equal left, right and bottom offsets around each RecyclerView item, and no top offset.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used as pixels: a spacing of 16 gives each item 16 left, right and bottom and 0 top, so
     * stacked items sit one spacing apart.
     */
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置左、右和底部边距
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // 顶部边距始终为 0
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = 0;
        } else {
            outRect.top = 0;
        }
    }
}
