/*
 * Shows diksha orders as schedule cards, one row per DikshaOrderModelClass, and passes taps back
 * through a DikshaCompleteInterfece. Each bind fills in the user's name, the amount paid, the
 * slot's date and time range and the profile photo. It then colours the action card and sets its
 * label from the order's status string. The card's click handler calls listener.onCallAction only
 * while the status is "joined", so every other status only changes how the card looks. The adapter
 * only reads the list it was given, so the caller must change that list and notify the adapter
 * before new data shows.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.DikshaOrderModelClass
import com.lorlato.karampoojaastrologers.interfaces.DikshaCompleteInterfece
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DikshaScheduleAdapter(
    private val context: Context,
    private val items: List<DikshaOrderModelClass>,
    private val listener: DikshaCompleteInterfece
) :
    RecyclerView.Adapter<DikshaScheduleAdapter.GridViewHolder>() {



    /**
     * Looks up each row view once, when the row is inflated, so every later bind of a reused row
     * writes straight to these fields.
     */
    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.imageView18)
        val itemName: TextView = view.findViewById(R.id.textView30)
        val itemPrice: TextView = view.findViewById(R.id.textView31)
        val itemDate: TextView = view.findViewById(R.id.textView21)
        val itemTime: TextView = view.findViewById(R.id.textView29)
        val itemCard: CardView = view.findViewById(R.id.cardBook)
        val itemCardText: TextView = view.findViewById(R.id.textView24g)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.diksha_shedule_layout, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val domc = items[position]

        holder.itemName.text = domc.userModelClass.name
        // The amount is joined as it is, between a rupee sign and a "/-" suffix, so an amount of
        // 501 shows as "₹ 501/-".
        holder.itemPrice.text = "₹ " + domc.amountPaidByUser + "/-"

        // Only fromTime sets the date, so a slot that runs past midnight shows the day it starts
        // on.
        holder.itemDate.text = formatTimestampToDate(domc.astrologerScheduledTime.fromTime)

        // Both ends use the same 12-hour pattern, which gives a range such as "06:00 PM - 07:00
        // PM".
        holder.itemTime.text = formatTimeSlot(
            domc.astrologerScheduledTime.fromTime,
            domc.astrologerScheduledTime.toTime
        )


        // The stored value is a file name added to the profile base path. When it is empty no
        // request is made and the row's image is cleared, so a reused row shows no earlier photo.
        if(domc.userModelClass.profilePicture!=""){

            Glide.with(holder.itemView.context).load("https://api.sample-host.example/userprofile/" + domc.userModelClass.profilePicture).into(holder.itemImage);

        } else {
            Glide.with(holder.itemView.context).clear(holder.itemImage)
        }



        // Status strings must match exactly, including case. "scheduled" shows the greyed
        // "Mark Completed" label. A value matching no branch changes neither colour nor label.
        if (domc.status == "scheduled") {

            holder.itemCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.light_grey
                )
            )
            holder.itemCardText.text="Mark Completed"
            holder.itemCardText.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.light_grey2
                )
            )

        } else if (domc.status == "completed") {

            // "completed" and "cancelled" share a white card and differ only in their label and
            // text colour.
            holder.itemCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            )


            holder.itemCardText.text="Completed"
            holder.itemCardText.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.green
                )
            )

        } else if (domc.status == "joined") {

            // "joined" gets the same label as "scheduled" but shows black text on a dark yellow
            // card, and it is the one status whose tap the click handler acts on.
            holder.itemCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.dark_yellow
                )
            )

            holder.itemCardText.text="Mark Completed"
            holder.itemCardText.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.black
                )
            )

        } else if (domc.status == "cancelled") {


            holder.itemCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            )

            holder.itemCardText.text="Cancelled"
            holder.itemCardText.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.red
                )
            )


        }

        // Each bind replaces the listener left on a reused row. The status is checked when the tap
        // happens, on the order captured here, so it reflects that object's value at tap time
        // rather than at bind time.
        holder.itemCard.setOnClickListener{

            if(domc.status == "joined") {

                listener.onCallAction(domc);

            }

        }

    }

    override fun getItemCount(): Int = items.size

    /**
     * Reads the value as epoch milliseconds and formats it in the device's default time zone and
     * locale as a two-digit day, a short month name and a four-digit year.
     */
    private fun formatTimestampToDate(timestamp: Long): String {
        val date = Date(timestamp)
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return format.format(date)
    }

    /**
     * Builds a new formatter on every call. Both times are shown in the device's default time
     * zone, and "a" adds the locale's AM/PM marker.
     */
    private fun formatTimeSlot(fromTime: Long, toTime: Long): String {
        val format = SimpleDateFormat("hh:mm a", Locale.getDefault()) // e.g. 06:00 PM
        val from = format.format(Date(fromTime))
        val to = format.format(Date(toTime))
        return "$from - $to"
    }



}
