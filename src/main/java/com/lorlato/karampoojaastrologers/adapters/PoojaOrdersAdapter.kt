/*
 * Binds a list of pooja bookings into RecyclerView rows, one inflated pooja_layout per booking,
 * showing the pooja title, whom it is for, the date, a 15-minute time range, and the user's name
 * with the price paid. Glide loads the pooja and user images from remote paths built from the
 * booking's image names. The booking's status string picks the action card's label and colors, and
 * the card passes a tap to the PoojaCallInterface listener only while the booking is joined. The
 * private helpers turn the millisecond timeSlot into date and time text in the device's locale and
 * time zone.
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
import com.lorlato.karampoojaastrologers.classes.PoojaBooking
import com.lorlato.karampoojaastrologers.interfaces.PoojaCallInterface

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PoojaOrdersAdapter(
    private val context: Context,
    private val items: List<PoojaBooking>,
    private val listener: PoojaCallInterface
) : RecyclerView.Adapter<PoojaOrdersAdapter.GridViewHolder>() {

    /**
     * Looks up each row view once, when the holder is created, so each bind reuses these
     * references instead of searching the layout again.
     */
    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.imageView17)
        val itemTitle: TextView = view.findViewById(R.id.textView23)
        val itemDate: TextView = view.findViewById(R.id.textView21)
        val poojaFor:TextView=view.findViewById(R.id.textView24)
        val itemTime: TextView = view.findViewById(R.id.textView29)
        val itemCard: CardView = view.findViewById(R.id.cardBook)
        val itemCardText: TextView = view.findViewById(R.id.textView24g)
        val itemUsername: TextView = view.findViewById(R.id.textView36)
        val userImage: ImageView = view.findViewById(R.id.imageView13)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pooja_layout, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // RecyclerView keeps position below getItemCount, which is items.size.
        val poojaBookingModelClass = items[position]
        holder.itemTitle.text = poojaBookingModelClass.epoojaModelClass.title
        holder.poojaFor.text = poojaBookingModelClass.epoojaModelClass.poojaFor
        holder.itemDate.text = formatTimestampToDate(poojaBookingModelClass.timeSlot)
        // Both ends come from the same timeSlot: a slot at 10:00 AM reads START AT 10:00 AM -
        // 10:15 AM, the end being the start plus 15 × 60 × 1000 = 900000 ms.
        holder.itemTime.text = "START AT ${formatTimestampToTime(poojaBookingModelClass.timeSlot)} - ${formatTimestampToTimePlus15Min(poojaBookingModelClass.timeSlot)}"
        // Name and price share one TextView on two lines, with the price followed by /-.
        holder.itemUsername.text = poojaBookingModelClass.userModelClass.name + "\n" + "${poojaBookingModelClass.pricePaid}/-"
        Glide.with(holder.itemView.context).load("https://api.shop.example/poojacategoryimages/${poojaBookingModelClass.epoojaModelClass.image}").into(holder.itemImage)

        // An empty profilePicture means no picture, so no image request is made for it and the
        // row's image is cleared.
        if(poojaBookingModelClass.userModelClass.profilePicture!=""){
            Glide.with(holder.itemView.context).load("https://api.shop.example/userprofile/${poojaBookingModelClass.userModelClass.profilePicture}").into(holder.userImage)
        } else {
            // Rows are recycled, so clearing here stops a reused view from showing the previous
            // booking's user picture.
            Glide.with(holder.itemView.context).clear(holder.userImage)
        }

        // Status is compared as exact lowercase strings, and a value that matches none of the four
        // branches leaves the card's label and colors untouched.
        if(poojaBookingModelClass.bookingStatus=="pending") {
            holder.itemCardText.text = "Mark Completed"
            if(isTimeslotActive(poojaBookingModelClass.timeSlot)){
                holder.itemCard.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.light_grey))
                holder.itemCardText.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.light_grey2))
            }
           else{
                holder.itemCard.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.light_grey))
                holder.itemCardText.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.light_grey2))
            }
        }
        else if(poojaBookingModelClass.bookingStatus=="completed"){
            holder.itemCard.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.white))
            holder.itemCardText.text = "Completed"
            holder.itemCardText.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.green))
        }
        else if(poojaBookingModelClass.bookingStatus=="joined") {
            holder.itemCard.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.dark_yellow))
            holder.itemCardText.text="Mark Completed"
            holder.itemCardText.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.black))
        }
        else if(poojaBookingModelClass.bookingStatus=="cancelled") {
            holder.itemCard.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.white))
            holder.itemCardText.text = "Cancelled"
            holder.itemCardText.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.red))
        }

        // The lambda captures the booking bound here, so a tap acts on this row's data; only
        // joined reaches onCallAction, so pending, completed and cancelled cards ignore taps.
        holder.itemCard.setOnClickListener {
            if(poojaBookingModelClass.bookingStatus=="joined") {
                listener.onCallAction(poojaBookingModelClass)
            }
        }
    }

    override fun getItemCount() = items.size

    private fun formatTimestampToDate(timestamp: Long): String {
        val date = Date(timestamp)
        // The dd MMM yyyy pattern gives a two-digit day, a short month name in the default locale
        // and a four-digit year; a new formatter is built on each call.
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        return format.format(date)
    }

    private fun formatTimestampToTime(timestamp: Long): String {
        val date = Date(timestamp)
        // hh is the 12-hour clock with a leading zero and a appends the AM/PM marker, both
        // rendered in the device's default time zone.
        val format = SimpleDateFormat("hh:mm a", Locale.getDefault())
        return format.format(date)
    }

    private fun formatTimestampToTimePlus15Min(timestamp: Long): String {
        // Adding 900000 ms before formatting gives the slot's end time, the same 15 minutes that
        // isTimeslotActive adds.
        val date = Date(timestamp + (15 * 60 * 1000))
        val format = SimpleDateFormat("hh:mm a", Locale.getDefault())
        return format.format(date)
    }

    // True while the current minute lies within the 15-minute slot starting at timestamp.
    private fun isTimeslotActive(timestamp: Long): Boolean {
        // Seconds and milliseconds are zeroed on both now and the start so the comparison works in
        // whole minutes: a slot stamped 10:00:40 runs from 10:00:00 to 10:15:00, and at 10:15:30
        // now truncates to 10:15:00, which still counts because both bounds are inclusive.
        val now = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val startTime = Calendar.getInstance().apply {
            timeInMillis = timestamp
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Cloning lets the copy move forward 15 minutes while startTime stays put; adding to
        // startTime itself would shift the lower bound too.
        val endTime = (startTime.clone() as Calendar).apply {
            add(Calendar.MINUTE, 15)
        }

        return startTime.timeInMillis <= now.timeInMillis && now.timeInMillis <= endTime.timeInMillis
    }
}
