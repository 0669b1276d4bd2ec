/*
 * Shows languages as a grid of selectable rows, filled from each LanguageGridItem's name and
 * isSelected flag, and reports taps to onItemClick by position. Selection is only read here: the
 * adapter never flips isSelected. The caller has to change the item and notify the adapter before
 * the row shows its new state.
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
import com.lorlato.karampoojaastrologers.classes.LanguageGridItem

class LanguageAdapter(
    private val itemList: List<LanguageGridItem>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.GridViewHolder>() {

    /**
     * Uses the same language_item layout and view ids that the two pooja adapters inflate, so a
     * change to that layout affects all three lists.
     */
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
        // The item is read afresh from itemList on every bind, so the row shows whatever that list
        // holds at that moment.
        val item = itemList[position]
        holder.textItem.text = item.name

        // Change background based on selection
        if (item.isSelected) {
            holder.consMain.setBackgroundResource(R.drawable.bg_selected) // selected drawable
            holder.imgIcon.setBackgroundResource(R.drawable.material_symbols_done) // selected icon
        } else {
            holder.consMain.setBackgroundResource(R.drawable.bg_unselected) // normal drawable
            holder.imgIcon.setBackgroundResource(R.drawable.ic_outline_plus) // unselected icon
        }

        // The callback gets only the index captured at bind time, so it must look the item up in
        // the same list this adapter shows.
        holder.itemView.setOnClickListener {
            onItemClick(position)
        }
    }

    override fun getItemCount(): Int = itemList.size
}
