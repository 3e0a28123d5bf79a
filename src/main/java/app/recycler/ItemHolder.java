/*
 * A plain RecyclerView holder that keeps the item view and adds nothing to it.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder an ItemDelegate binds. */
public class ItemHolder extends RecyclerView.ViewHolder {
    public ItemHolder(View itemView) {
        super(itemView);
    }
}
