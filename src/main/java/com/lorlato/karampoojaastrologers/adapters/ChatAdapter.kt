/*
 * Renders a chat conversation in a RecyclerView with four row kinds: messages sent by the current
 * user, received messages, an end-of-chat marker and product cards. getItemViewType classifies
 * each message by its text, type and sender. onCreateViewHolder inflates the layout for that type
 * code, and onBindViewHolder hands the message to the matching holder's bind method. The message
 * list is read by position in all three steps, so its order is the on-screen order.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.MessageModelClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatAdapter(
    private val context: Context,
    private val messages: List<MessageModelClass>,
    private  val currentUserId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; each maps to one layout
     * there, and any other value makes onCreateViewHolder throw.
     */
    companion object {
        const val VIEW_TYPE_SENT = 1
        const val VIEW_TYPE_RECEIVED = 2
        const val VIEW_TYPE_END = 3
        const val VIEW_TYPE_PRODUCT = 4
    }

    /**
     * The checks run in order and the first match wins. A message whose text is "_endChat_"
     * becomes the end marker even if its type is "_product_", and a product message is shown as a
     * card whichever side sent it. Only after that does the sender decide the side, so any sender
     * other than currentUserId, including an empty one, is shown as received.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return when {
            message.message == "_endChat_"-> VIEW_TYPE_END
            message.messageType == "_product_" -> VIEW_TYPE_PRODUCT
            message.messageFrom == currentUserId -> VIEW_TYPE_SENT
            else -> VIEW_TYPE_RECEIVED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.message_sent_layout, parent, false)
                SentMessageViewHolder(view)
            }
            VIEW_TYPE_RECEIVED -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.message_recieve_layout, parent, false)
                ReceivedMessageViewHolder(view)
            }
            VIEW_TYPE_END -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_end_layout, parent, false)
                ChatEndViewHolder(view)
            }
            VIEW_TYPE_PRODUCT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.message_product_layout, parent, false)
                ProductViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * Dispatch is by holder class, not view type; each type code creates its own holder class, so
     * the holder always matches what getItemViewType chose for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        when (holder) {
            is SentMessageViewHolder -> {
                holder.bind(message)
            }
            is ReceivedMessageViewHolder -> {
                holder.bind(message)
            }
            is ChatEndViewHolder -> {
                holder.bind(message)
            }
            is ProductViewHolder->{
                holder.bind(message)
            }
        }
    }

    override fun getItemCount(): Int = messages.size

    class SentMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(R.id.textView_message2)
        private val messageSentTime: TextView = itemView.findViewById(R.id.textView_time2)

        fun bind(message: MessageModelClass) {
            messageText.text = message.message
            // The time is turned into a string and parsed back to a Long, so only a whole-number
            // millisecond value formats; anything else yields null and leaves the time view empty.
            messageSentTime.text = formatTimestampStringToDateTime(message.time.toString())
        }

        /**
         * Formats as day-month-year with a 12-hour clock and AM/PM marker, in the device's default
         * locale and time zone. A new formatter is built per call, so no SimpleDateFormat instance
         * is shared between rows.
         */
        private fun formatTimestampStringToDateTime(timestampStr: String): String? {
            return try {
                // Convert the string to a Long
                val timestamp = timestampStr.toLong()

                // Create a SimpleDateFormat for the desired format
                val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault())

                // Convert the Long timestamp to a Date object
                val date = Date(timestamp)

                // Format the Date object to the desired format
                dateFormat.format(date)
            } catch (e: NumberFormatException) {
                // The failure is only logged; the row still shows its message text.
                e.printStackTrace()
                null // Handle invalid timestamp string
            }
        }
    }

    class ReceivedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(R.id.textView_message)
        private val messageReceiveTime: TextView = itemView.findViewById(R.id.textView_time)

        fun bind(message: MessageModelClass) {
            messageText.text = message.message
            messageReceiveTime.text = formatTimestampStringToDateTime(message.time.toString())
        }

        private fun formatTimestampStringToDateTime(timestampStr: String): String? {
            return try {
                // Convert the string to a Long
                val timestamp = timestampStr.toLong()

                // Create a SimpleDateFormat for the desired format
                val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault())

                // Convert the Long timestamp to a Date object
                val date = Date(timestamp)

                // Format the Date object to the desired format
                dateFormat.format(date)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null // Handle invalid timestamp string
            }
        }
    }

    /**
     * The end marker's content comes from its layout, so binding writes nothing from the message.
     */
    class ChatEndViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val messageText: TextView = itemView.findViewById(R.id.textView129)

        fun bind(message: MessageModelClass) {
            // Do nothing since the function does not need any action
        }
    }

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            private val productName: TextView = itemView.findViewById(R.id.textView29)
            private val productPrice: TextView = itemView.findViewById(R.id.textView30)
            private val productImage: ImageView = itemView.findViewById(R.id.imageView21)
        /**
         * Uses the message text as the product name and prefixes the price with the rupee sign.
         * The image is loaded from the server's product image path with itemImage as the file
         * name.
         */
        fun bind(product: MessageModelClass){
            productName.text = product.message
            productPrice.text = "₹ ${product.itemPrice}"
            // Glide's into cancels any earlier load on the same ImageView, so a recycled row's
            // previous product image request does not finish into it.
            Glide.with(itemView.context)
                .load("https://api.astro-app.example/productimages/${product.itemImage}")
                .into(productImage)
        }
    }
 }
