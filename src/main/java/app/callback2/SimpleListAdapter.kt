/*
 * A generic adapter that inflates one layout for every row and leaves binding to the subclass's
 * convert. It also acts as the click listener for every row: onBindViewHolder stores the row
 * position in the view tag, and onClick reads it back to report the index and item to the optional
 * callback.
 */
package app.callback2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class SimpleListAdapter<T>(
    val context: Context,
    @field:LayoutRes @param:LayoutRes val layoutId: Int, list: List<T>
) : RecyclerView.Adapter<ItemViewHolder>(), View.OnClickListener {
    var items: List<T> = list
    private var listener: IndexedCallback<T>? = null
    abstract fun convert(holder: ItemViewHolder, item: T)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder.create(context, parent, layoutId)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: IndexedCallback<T>) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The tag is rewritten on each bind, so a recycled view always carries its current
        // position.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
        convert(holder, items[position])
    }

    fun updateItems(list: List<T>) {
        items = list
        // Rebinds every visible row because no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        val index = view.tag as Int
        // With no listener set, clicks are ignored.
        listener?.onResult(index, items[index])
    }
}
