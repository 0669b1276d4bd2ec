/*
 * Shows selectable skill chips whose look follows each SkillItem's isSelected flag, and reports
 * taps by position to onItemClick. The adapter never changes isSelected itself, so the callback's
 * owner must flip the flag and notify the adapter before a chip redraws.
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
import com.lorlato.karampoojaastrologers.classes.SkillItem

class SkillsAdapter(
    private val itemList: List<SkillItem>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<SkillsAdapter.GridViewHolder>() {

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
        holder.textItem.text = item.skills

        // Selected items get the selected background and a done icon; unselected ones get the
        // unselected background and a plus icon.
        holder.consMain.setBackgroundResource(
            if (item.isSelected) R.drawable.bg_selected else R.drawable.bg_unselected
        )

        holder.imgIcon.setBackgroundResource(
            if (item.isSelected) R.drawable.material_symbols_done else R.drawable.ic_outline_plus
        )

        // The position passed is the one captured when this row was bound.
        holder.itemView.setOnClickListener { onItemClick(position) }
    }

    override fun getItemCount(): Int = itemList.size
}
