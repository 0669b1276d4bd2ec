/*
 * Shows settings entries as RecyclerView rows, each with a title, an icon resource and a subtitle,
 * and opens a screen when a row is tapped. The tap handler picks the screen by comparing the row's
 * title with six fixed strings, so a title must match one exactly to navigate, and any other title
 * makes the row do nothing. Each screen is started from the row view's own context.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.SettingsItem
import com.lorlato.karampoojaastrologers.screens.ActiveStatusActivity
import com.lorlato.karampoojaastrologers.screens.ChangePriceActivity
import com.lorlato.karampoojaastrologers.screens.EditPoojaActivity
import com.lorlato.karampoojaastrologers.screens.EditProfileActivity
import com.lorlato.karampoojaastrologers.screens.OrdersHistoryActivity
import com.lorlato.karampoojaastrologers.screens.WithdrawsActivity

class SettingsAdapter(private val items: List<SettingsItem>) :
    RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {

    class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSettingName: TextView = itemView.findViewById(R.id.tvSettingName)
        val tvSubName: TextView = itemView.findViewById(R.id.textView41)
        val imgIcon: ImageView = itemView.findViewById(R.id.imageView16)
        val consDisg: ConstraintLayout = itemView.findViewById(R.id.consDising)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_setting, parent, false)
        return SettingsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        val item = items[position]
        holder.tvSettingName.text = item.title
        holder.imgIcon.setImageResource(item.iconResId)

        // An empty subtitle hides its container with INVISIBLE rather than GONE, so the row keeps
        // its height; the else branch restores visibility on a recycled row that last held an
        // empty subtitle.
        if(item.subTitle.length == 0){
            holder.consDisg.visibility = View.INVISIBLE
        }
        else{
            holder.consDisg.visibility = View.VISIBLE
        }

        // The text is set even while hidden, so a recycled row never shows an earlier subtitle
        // once it becomes visible again.
        holder.tvSubName.text = item.subTitle
        holder.itemView.setOnClickListener {
            // Titles are matched exactly and case-sensitively, so an item whose title differs from
            // these strings by any character opens nothing.
            if(item.title=="Change Active Status")
            {
                // Each branch builds an explicit Intent for one activity class and starts it with
                // no extras.
                val intent = Intent(holder.itemView.context, ActiveStatusActivity::class.java)
                holder.itemView.context.startActivity(intent)
            }
            else if(item.title=="Change Prices")
            {
                val intent = Intent(holder.itemView.context, ChangePriceActivity::class.java)
                holder.itemView.context.startActivity(intent)
            }
            else if(item.title=="Edit Pooja")
            {
                val intent = Intent(holder.itemView.context, EditPoojaActivity::class.java)
                holder.itemView.context.startActivity(intent)
            }
            else if(item.title=="My Wallet")
            {
                val intent = Intent(holder.itemView.context, WithdrawsActivity::class.java)
                holder.itemView.context.startActivity(intent)
            }
            else if(item.title=="Orders History")
            {
                val intent = Intent(holder.itemView.context, OrdersHistoryActivity::class.java)
                holder.itemView.context.startActivity(intent)
            }
            else if(item.title=="Edit Profile")
            {
                val intent = Intent(holder.itemView.context, EditProfileActivity::class.java)
                holder.itemView.context.startActivity(intent)
            }
        }
    }

    override fun getItemCount() = items.size
}
