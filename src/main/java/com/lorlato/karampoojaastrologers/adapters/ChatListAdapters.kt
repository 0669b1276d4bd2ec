/*
 * Lists chat conversations, one row per ChattingListModelClass. Each row shows a name, the last
 * message, its time, a profile picture loaded by Glide and an unread badge. Tapping a row hands
 * that item to the ChattingInterface listener, which decides what opening the chat does.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.interfaces.ChattingInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatListAdapters (
    private val context: Context,
    private val itemList: List<ChattingListModelClass>,
    private val listener: ChattingInterface
) : RecyclerView.Adapter<ChatListAdapters.GridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.chat_item_layout, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val clmc = itemList[position]
        holder.textName.text = clmc.username
        holder.textMessage.text = clmc.message
        holder.textTime.text = formatTimestampStringToTime(clmc.time.toString())
        Glide.with(context)
            .load("https://api.astro-app.example/userprofile/" + clmc.userProfile)
            .into(holder.userProfile)

        Log.d("ChatAdapter", "isRead value: ${clmc.messageRead}")


        // The badge is shown only when the string form of messageRead is exactly "false"; any
        // other value hides it. Both branches set visibility because recycled rows keep the
        // previous row's state. INVISIBLE rather than GONE keeps the badge's space, so the row
        // layout does not shift.
        if (clmc.messageRead.toString() == "false") {
            holder.cardRead.visibility = View.VISIBLE
        } else {
            holder.cardRead.visibility = View.INVISIBLE
        }

        // The listener is replaced on every bind, so a recycled row reports its current item, not
        // the one it was first bound to.
        holder.itemView.setOnClickListener {
            listener.onChatAction(clmc)
        }
    }

    /**
     * Shows only hour and minute with the AM/PM marker directly after it and no date. A value that
     * does not parse as a Long gives null and an empty time field.
     */
    private fun formatTimestampStringToTime(timestampStr: String): String? {
        return try {
            // Convert the string to a Long
            val timestamp = timestampStr.toLong()

            // Create a SimpleDateFormat for the desired format
            val dateFormat = SimpleDateFormat("hh:mma", Locale.getDefault())

            // Convert the Long timestamp to a Date object
            val date = Date(timestamp)

            // Format the Date object to the desired format
            dateFormat.format(date)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null // Handle invalid timestamp string
        }
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Views are looked up once per holder and exposed for onBindViewHolder to fill.
     */
    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textView38)
        val textMessage: TextView = itemView.findViewById(R.id.textView39)
        val textTime: TextView = itemView.findViewById(R.id.textView37)
        val userProfile: ImageView = itemView.findViewById(R.id.imageView20)
        val cardRead: CardView = itemView.findViewById(R.id.cardView6)
    }
}
