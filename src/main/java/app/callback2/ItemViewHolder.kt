/*
 * Wraps one inflated RecyclerView row and fills its child views by id. The setters all go through
 * findView, which looks up each child once and serves later lookups from the per-holder cache.
 * Each setter returns the holder, so several can be chained on one line.
 */
package app.callback2

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(context: Context, itemView: View, viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Per-holder cache from view id to child view; it lives as long as the holder, so recycled
     * rows reuse earlier lookups.
     */
    private val views: SparseArray<View> = SparseArray<View>()

    companion object {
        fun create(context: Context, viewGroup: ViewGroup, @LayoutRes layoutId: Int): ItemViewHolder {
            // The row is inflated with attachToRoot false, because RecyclerView attaches item
            // views itself.
            return ItemViewHolder(
                context,
                LayoutInflater.from(context).inflate(layoutId, viewGroup, false), viewGroup
            )
        }
    }

    fun setImageDrawable(id: Int, drawable: Drawable): ItemViewHolder {
        findView<ImageView>(id).setImageDrawable(drawable)
        return this
    }

    fun setText(id: Int, text: String): ItemViewHolder {
        findView<TextView>(id).setText(text)
        return this
    }

    fun setImageResource(id: Int, resource: Int): ItemViewHolder {
        findView<ImageView>(id).setImageResource(resource)
        return this
    }

    fun setTextResource(id: Int, resource: Int): ItemViewHolder {
        findView<TextView>(id).setText(resource)
        return this
    }

    // 查找的视图按 id 缓存
    fun <T : View> findView(id: Int): T {
        var view = views[id]
        if (view == null) {
            // If the id is absent, null is stored, so the next call for that id searches the tree
            // again.
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast is unchecked, so the type the caller asks for must match the real view class.
        return view as T
    }
}
