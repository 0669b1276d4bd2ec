/*
 * Lists pending diksha orders; each row shows the user's name and picture, the amount paid and the
 * user's two preferred time slots. Tapping a row's schedule area passes that order to the
 * DikshaSheduleInteface listener. formatTimeSlot turns each slot's start and end millisecond
 * values into one readable line.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.DikshaOrderModelClass
import com.lorlato.karampoojaastrologers.interfaces.DikshaSheduleInteface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DikshaPendingAdapter (
    private val context: Context,
    private val items: List<DikshaOrderModelClass>,
    private val listener: DikshaSheduleInteface
) : RecyclerView.Adapter<DikshaPendingAdapter.GridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.diksha_pending_layout, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val domc = items[position]
        holder.itemName.text = domc.userModelClass.name
        // The amount is shown with the rupee sign and a trailing "/-"; for example, 500 becomes "₹
        // 500/-".
        holder.itemPrice.text = "₹ ${domc.amountPaidByUser}/-"
        holder.itemTime1.text = formatTimeSlot(domc.userPreferSlotFirst.fromTime, domc.userPreferSlotFirst.toTime)
        holder.itemTime2.text = formatTimeSlot(domc.userPreferSlotSecond.fromTime, domc.userPreferSlotSecond.toTime)
        // The image is requested only when a picture name is present; otherwise it is cleared.
        if (domc.userModelClass.profilePicture != ""){
            Glide.with(holder.itemView.context)
                .load("https://api.astro-app.example/userprofile/" + domc.userModelClass.profilePicture)
                .into(holder.itemImage)
        } else {
            // Clearing matters because holders are recycled; without it, a row for a user with no
            // picture would keep the image of the user it showed before.
            Glide.with(holder.itemView.context).clear(holder.itemImage)
        }

        // Only the schedule layout is clickable, not the whole row. The listener is reset on each
        // bind so it passes this position's order.
        holder.consSchedule.setOnClickListener {
            listener.onCallAction(domc)
        }

    }

    /**
     * The date comes from fromTime only, so the result is day, full month name and year, then
     * start and end times on a 12-hour clock, for example a 10:00 to 11:00 slot ends in "10:00 AM
     * - 11:00 AM". A slot ending on a later day still shows only the start day. Both formatters
     * use the device's default locale and time zone, so month names and times follow the device
     * settings.
     */
    fun formatTimeSlot(fromTime: Long, toTime: Long): String {
        // Create SimpleDateFormat for date and time
        val dateFormat = SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault())
        val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

        // Convert milliseconds to Date and format
        val fromDate = Date(fromTime)
        val toDate = Date(toTime)

        // Format the date and time parts
        val formattedDate = dateFormat.format(fromDate)
        val formattedTime = timeFormat.format(fromDate)
        val formattedToTime = timeFormat.format(toDate)

        // Combine the formatted parts into a single string
        return "$formattedDate $formattedTime - $formattedToTime"
    }


    override fun getItemCount(): Int = items.size

    /**
     * Holds the row's views, looked up once when the holder is created and reused on every rebind.
     */
    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.imageView18)
        val itemName: TextView = view.findViewById(R.id.textView30)
        val itemPrice: TextView = view.findViewById(R.id.textView31)
        val itemTime1: TextView = view.findViewById(R.id.textView32)
        val itemTime2: TextView = view.findViewById(R.id.textView33)
        val consSchedule: ConstraintLayout = view.findViewById(R.id.consShedule)
    }
}
