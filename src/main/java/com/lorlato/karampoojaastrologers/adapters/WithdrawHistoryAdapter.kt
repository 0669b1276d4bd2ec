/*
 * Lists past withdrawal requests, one row per WithdrawHistory, showing id, date, amount, UPI id
 * and status. Status colour depends on an exact match on "pending", and the date is turned into
 * text by formatMillis.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.WithdrawHistory
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class WithdrawHistoryAdapter(
    private val context: Context,
    private val items: List<WithdrawHistory>
) : RecyclerView.Adapter<WithdrawHistoryAdapter.SettingsViewHolder>() {


    class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTxtId: TextView = itemView.findViewById(R.id.textView49)
        val tvDate: TextView = itemView.findViewById(R.id.textView50)
        val tvAmount: TextView = itemView.findViewById(R.id.textView51)
        val tvStatus: TextView = itemView.findViewById(R.id.textView52)
        val tvUpi: TextView = itemView.findViewById(R.id.textView53)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.withdraw_history_layout, parent, false)
        return SettingsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        val historyItem = items[position]

        holder.tvTxtId.text = "TXNID: ${historyItem.id}"
        // createdAt is read as epoch milliseconds; a value in seconds would show a date in January
        // 1970.
        holder.tvDate.text = "Date: ${formatMillis(historyItem.createdAt)}"
        holder.tvAmount.text = "Amount: ₹${historyItem.amount}"
        holder.tvUpi.text = "Upi: ${historyItem.upiId}"

        // Set Status with color
        if (historyItem.status == "pending") {
            // The match is case-sensitive, so only lowercase "pending" turns amber; any other
            // value, including "Pending", is shown green.
            holder.tvStatus.text = "Status: ${historyItem.status}"
            holder.tvStatus.setTextColor(Color.parseColor("#FFC107")) // Amber color
        } else {
            // Any status other than pending
            holder.tvStatus.text = "Status: ${historyItem.status}"
            holder.tvStatus.setTextColor(Color.parseColor("#4CAF50")) // Green color
        }

    }

    override fun getItemCount(): Int = items.size

    /**
     * Converts epoch milliseconds to the device's default time zone and formats them as
     * day-month-year with a 12-hour clock and AM/PM marker. For example, 0 in a UTC zone gives
     * "01-01-1970 12:00:00 AM", since hh shows midnight as 12. The marker text follows the default
     * locale.
     */
    fun formatMillis(millis: Long): String {
        return Instant.ofEpochMilli(millis)
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm:ss a"))
    }
}
