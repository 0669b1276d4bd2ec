/*
 * Shows shop categories as a grid of names and images. Tapping one opens Shop2Activity for that
 * category, passing guruItem along so products can be sent to the same chat partner, and finishes
 * the current Activity when the context is one.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.classes.ShopCategory
import com.lorlato.karampoojaastrologers.screens.Shop2Activity

class ShopCategoryAdapter(
    private val context: Context,
    private val items: List<ShopCategory>,
    private var guruItem: ChattingListModelClass
) : RecyclerView.Adapter<ShopCategoryAdapter.GridViewHolder>() {

    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.imageView16)
        val itemTitle: TextView = view.findViewById(R.id.textView22)
        val consMain: ConstraintLayout = view.findViewById(R.id.consMain)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.trending_remidies_layout, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val item = items[position]

        holder.itemTitle.text = item.categoryName

        Glide
            .with(holder.itemView.context)
            .load("https://api.backend.example/categoryimages/" + item.categoryImage)
            .into(holder.itemImage)

        // Finishing after startActivity removes this screen from the back stack, so Back from the
        // product list skips the category list; a non-Activity context only starts the new screen.
        holder.itemView.setOnClickListener {
            // Any rename of these extra keys must be matched where Shop2Activity reads them.
            val intent = Intent(context, Shop2Activity::class.java)
            intent.putExtra("guruItem", guruItem)
            intent.putExtra("categoryId", item.id)
            intent.putExtra("categoryName", item.categoryName)
            context.startActivity(intent)

            (context as? Activity)?.finish()
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }
}
