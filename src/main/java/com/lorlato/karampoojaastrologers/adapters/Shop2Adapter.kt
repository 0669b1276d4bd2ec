/*
 * Shows a grid of products and lets the user send one into a chat after confirming.
 * onBindViewHolder fills each card and wires a tap to showConfirmationDialog. On "Yes", the
 * callback shows a toast, calls addLastMessage and then addNewMessage with the type "_product_",
 * and finishes the hosting Activity when the context is one. Both write methods read "userId" from
 * the "MyAppPrefs" SharedPreferences and join it with guruItem.userId to form the room key, so
 * their "LastChats" and "Messages" records use the same key.
 */
package com.lorlato.karampoojaastrologers.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.classes.ProductById

/**
 * guruItem is the chat partner whose ids and profile fields are copied into every record this
 * adapter writes.
 */
class Shop2Adapter(
    val context: Context,
    private val items: List<ProductById>,
    private val categoryName: String?,
    var guruItem: ChattingListModelClass

) : RecyclerView.Adapter<Shop2Adapter.GridViewHolder>() {

    class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.imageView21)
        val itemTitle: TextView = view.findViewById(R.id.textView29)
        val itemPrice: TextView = view.findViewById(R.id.textView30)
        val cardSend: CardView = view.findViewById(R.id.cardView)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shop2_item_layout, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val item = items[position]

        holder.itemTitle.text = item.productName
        // The price is shown as a rupee sign, a space and productPrice as text, e.g. 499 becomes
        // "₹ 499".
        holder.itemPrice.text = "₹ ${item.productPrice}"

        Glide
            .with(holder.itemView.context)
            .load("https://api.backend.example/productimages/${item.productImageOne}")
            .into(holder.itemImage)

        holder.cardSend.setOnClickListener {

            // The summary entries are written before the message itself, and the Activity is
            // finished right after both writes are started, without waiting for them to complete.
            showConfirmationDialog(context, "Confirmation", "Are you sure to send ${item.productName}?", onConfirmed = {

                Toast.makeText(context, "Item Sent", Toast.LENGTH_SHORT).show()

                addLastMessage(guruItem, item.productName, "_product_", item)

                addNewMessage(guruItem, item.productName, "_product_", item)

                (context as? Activity)?.finish()

            })

        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun showConfirmationDialog(
        context: Context,
        title: String = "Confirmation",
        message: String = "Are you sure to send this item?",
        positiveButton: String = "Yes",
        negativeButton: String = "No",
        onConfirmed: () -> Unit,  // What to do when user clicks "Yes"
    ) {
        // The positive button runs onConfirmed before dismissing; the negative button only
        // dismisses, so nothing is written.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { dialog, _ ->
                onConfirmed()
                dialog.dismiss()
            }
            .setNegativeButton(negativeButton) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Stores one message at Messages/<roomId>/<messageId>; push().key yields a new unique key on
     * each call, so repeated sends add records rather than replacing one.
     */
    fun addNewMessage(
        guruItem: ChattingListModelClass,
        mMessage: String?,
        messageType: String,
        item: ProductById
    ) {

        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)

        val userId = sharedPreferences.getString("userId", null)

        val database = FirebaseDatabase.getInstance()
        val myRef: DatabaseReference = database.getReference("Messages")

        val messageId = myRef.push().key.toString()
        // With guruItem.userId "u1" and a stored userId "a9", the room key is "u1_a9"; if no
        // userId is stored, the text "null" is appended instead.
        val roomId = guruItem.userId.toString() + "_" + userId

        val messageInfoMap = HashMap<String, Any?>()

        messageInfoMap["messageId"] = messageId
        messageInfoMap["userId"] = guruItem.userId.toString()
        // Here both astrologerId and messageFrom come from the stored userId.
        messageInfoMap["astrologerId"] = userId.toString()
        messageInfoMap["astrologerName"] = guruItem.astrologerName.toString()
        messageInfoMap["astrologerProfile"] = guruItem.astrologerProfile.toString()
        messageInfoMap["username"] = guruItem.username
        messageInfoMap["messageType"] = messageType
        messageInfoMap["itemImage"] = item.productImageOne
        messageInfoMap["itemId"] = item.id
        messageInfoMap["messageFrom"] = userId.toString()
        // New messages start unread, stored as the string "false"; time is epoch milliseconds as a
        // string.
        messageInfoMap["messageRead"] = "false"
        messageInfoMap["itemPrice"] = item.productPrice.toString()
        messageInfoMap["userProfile"] = guruItem.userProfile
        messageInfoMap["message"] = mMessage
        messageInfoMap["time"] = System.currentTimeMillis().toString()

        myRef.child(roomId).child(messageId).setValue(messageInfoMap)
    }

    /**
     * Keeps one summary per chat for each side by storing the same map under guruItem.userId and
     * under guruItem.astrologerId; setValue replaces any earlier summary at that path, so only the
     * newest send remains.
     */
    fun addLastMessage(
        guruItem: ChattingListModelClass,
        mMessage: String?,
        messageType: String,
        item: ProductById
    ) {

        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val userId = sharedPreferences.getString("userId", null)

        val database =
            FirebaseDatabase.getInstance()
        val myRef: DatabaseReference = database.getReference("LastChats")

        val messageInfoMap = HashMap<String, Any?>()

        val rootId = guruItem.userId.toString() + "_" + userId
        // For "u1" and "a9" the keys are "u1_a9" and "a9_u1", giving LastChats/u1/u1_a9 and
        // LastChats/<astrologerId>/a9_u1.
        val reverseRoom = userId.toString() + "_" + guruItem.userId.toString()

        // messageId holds the room key here, not a pushed key, and the summary is marked read,
        // unlike addNewMessage.
        messageInfoMap["messageId"] = rootId
        messageInfoMap["userId"] = guruItem.userId.toString()
        messageInfoMap["astrologerId"] = guruItem.astrologerId.toString()
        messageInfoMap["astrologerName"] = guruItem.astrologerName.toString()
        messageInfoMap["astrologerProfile"] = guruItem.astrologerProfile.toString()
        messageInfoMap["username"] = guruItem.username
        messageInfoMap["messageType"] = messageType
        messageInfoMap["itemImage"] = item.productImageOne
        messageInfoMap["itemId"] = item.id
        messageInfoMap["messageFrom"] = userId.toString()
        messageInfoMap["messageRead"] = "true"
        messageInfoMap["itemPrice"] = item.productPrice.toString()
        messageInfoMap["userProfile"] = guruItem.userProfile
        messageInfoMap["message"] = mMessage
        messageInfoMap["time"] = System.currentTimeMillis().toString()

        myRef.child(guruItem.userId.toString()).child(rootId).setValue(messageInfoMap)
        myRef.child(guruItem.astrologerId.toString()).child(reverseRoom).setValue(messageInfoMap)
    }

}
