/*
 * Shows pooja choices as selectable rows, each filled from a PoojaItem's title and isSelected
 * flag, and reports a tap by handing its position to onItemClick. The adapter only reads
 * isSelected. The code that owns the list must toggle the item and notify the adapter so the row
 * is bound again with its new background and icon.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.PoojaItem

class PoojaAdapter(
    private val itemList: List<PoojaItem>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<PoojaAdapter.GridViewHolder>() {

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textItem: TextView = itemView.findViewById(R.id.textView13)
        val consMain: ConstraintLayout = itemView.findViewById(R.id.consMAin)
        val imgIcon: ImageView = itemView.findViewById(R.id.imageView7)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.language_item, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val item = itemList[position]
        holder.textItem.text = item.title

        // Both drawables come from the same flag: bg_selected with the done icon, or bg_unselected
        // with the plus icon.
        holder.consMain.setBackgroundResource(
            if (item.isSelected) R.drawable.bg_selected else R.drawable.bg_unselected
        )

        holder.imgIcon.setBackgroundResource(
            if (item.isSelected) R.drawable.material_symbols_done else R.drawable.ic_outline_plus
        )

        // Each bind sets a fresh listener that passes the position bound here, so the callback
        // must index into the same list.
        holder.itemView.setOnClickListener {
            onItemClick(position)
        }
    }

    override fun getItemCount(): Int = itemList.size
}
