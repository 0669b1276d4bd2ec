/*
 * Shows order history entries as rows with a transaction id, a message, a formatted time and a
 * signed amount. The isCredit flag picks both the sign and the colour: a credit row gets a green
 * icon tint and a "+₹" amount, and any other row gets red and "-₹". The time goes through
 * formatTimestampStringToDateTime, which turns the stored timestamp into text and parses it back
 * to a number before formatting it.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.OrderHistoryModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrdersHistoryAdapter(
    private val context: Context,
    private val items: List<OrderHistoryModel>,
    private val onItemSelected:  (OrderHistoryModel) -> Unit ) :
    RecyclerView.Adapter<OrdersHistoryAdapter.GridViewHolder>() {

    /**
     * Caches the row's views once per inflated row, so each later bind only sets their content.
     */
    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.imageView51)
        val tvTxId: TextView = view.findViewById(R.id.textView130)
        val tvMessage: TextView = view.findViewById(R.id.textView134)
        val tvTime: TextView = view.findViewById(R.id.textView136)
        val tvAmount: TextView = view.findViewById(R.id.textView135)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.orders_history_layout, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val model = items[position]

        // Show Transaction ID
        holder.tvTxId.text = "TXID:- ${model.id}"

        // Show message
        holder.tvMessage.text = model.message

        // Show formatted time
        holder.tvTime.text = formatTimestampStringToDateTime(model.timeStamp.toString())

        // Credit vs Debit styling
        if (model.isCredit) {
            // SRC_IN keeps only the icon's shape and fills it with the tint colour. Because both
            // branches set a filter, a reused row never keeps the previous entry's tint.
            holder.itemImage.setColorFilter(
                ContextCompat.getColor(holder.itemView.context, R.color.green),
                PorterDuff.Mode.SRC_IN
            )
            holder.tvAmount.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.green))
            // An amount of 250 shows as "+₹ 250" on a credit and as "-₹ 250" on a debit.
            holder.tvAmount.text = "+₹ ${model.amount}"
        } else {
            holder.itemImage.setColorFilter(
                ContextCompat.getColor(holder.itemView.context, R.color.red),
                PorterDuff.Mode.SRC_IN
            )
            holder.tvAmount.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
            holder.tvAmount.text = "-₹ ${model.amount}"
        }
    }

    override fun getItemCount(): Int = items.size

    // ✅ Convert timestamp string (epoch millis) to dd-MM-yyyy hh:mm a
    private fun formatTimestampStringToDateTime(timestampStr: String): String? {
        // Only NumberFormatException is caught: its stack trace is printed and null is returned. A
        // parsed value is read as epoch milliseconds and shown in the device's default time zone
        // and locale.
        return try {
            val timestamp = timestampStr.toLong() // convert to Long
            val sdf = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault())
            sdf.format(Date(timestamp))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }
    }

}
