/*
 * Runs one chat room. onCreate reads the chat row and the stored astrologer id, builds the room id
 * and wires the header, send, shop and birth-details buttons, then starts listening and marks the
 * room read. Messages reach the screen only through the Realtime Database listener on
 * Messages/<roomId>, which rebuilds messages. Sending writes to the database and never touches the
 * list, so a sent message appears when the listener fires. Each send also writes both LastChats
 * summaries and makes two fire-and-forget API calls. The listener is added in listenMessages and
 * removed in onDestroy through the same messagesRef and messagesListener.
 */
package com.lorlato.karampoojaastrologers.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.ChatAdapter
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.classes.MessageModelClass
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import com.lorlato.karampoojaastrologers.classes.UserProfileResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

/**
 * One chat room between the signed-in astrologer and the user of the "chatItem" row. The room id
 * is <user id>_<stored astrologer id>, as Shop2Adapter writes it.
 */
class ChattingActivity : AppCompatActivity() {
    /**
     * Supplies the user's id, name and picture, and the astrologer fields that are copied into
     * every written message.
     */
    private lateinit var chatItem: ChattingListModelClass
    private lateinit var adapter: ChatAdapter
    /**
     * The same list instance given to adapter; the listener refills it in place.
     */
    private val messages = mutableListOf<MessageModelClass>()

    private lateinit var rvChatting: RecyclerView
    private lateinit var etMessage: EditText

    private var astrologerId: String? = null
    private var astrologerName = ""
    /**
     * Built once in onCreate, before listenMessages, sendMessage or onDestroy can use it.
     */
    private lateinit var roomId: String

    /**
     * Both are assigned in listenMessages. onDestroy removes the listener through this same pair,
     * so they must stay the ones that were registered.
     */
    private lateinit var messagesRef: DatabaseReference
    private lateinit var messagesListener: ValueEventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chatting)
        // HomeFragment puts the whole row as a Serializable; without it the cast throws.
        chatItem = intent.getSerializableExtra("chatItem") as ChattingListModelClass

        val prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        astrologerId = prefs.getString("userId", null)
        astrologerName = prefs.getString("userName", "").toString()
        // Example: user "12" and astrologer "34" give "12_34".
        roomId = chatItem.userId.toString() + "_" + astrologerId

        findViewById<TextView>(R.id.textView17).text = chatItem.username
        // Appends the row's stored picture name to the server's userprofile path. Glide ties the
        // request to this activity's lifecycle.
        Glide.with(this)
            .load("https://api.astro-app.example/userprofile/" + chatItem.userProfile)
            .into(findViewById<ImageView>(R.id.imageView12))

        findViewById<ImageView>(R.id.imageView11).setOnClickListener { finish() }

        rvChatting = findViewById(R.id.rvChatting)
        rvChatting.layoutManager = LinearLayoutManager(this)
        // Given the very list the listener refills, so notifyDataSetChanged alone refreshes the
        // view. The astrologer id is passed as text.
        adapter = ChatAdapter(this, messages, astrologerId.toString())
        rvChatting.adapter = adapter

        etMessage = findViewById(R.id.editTextText)
        findViewById<ImageView>(R.id.imageView15).setOnClickListener {
            val text = etMessage.text.toString().trim()
            // An empty message is not sent.
            if (text.isNotEmpty()) {
                sendMessage(text)
                // The field is cleared only after sendMessage has taken the trimmed text.
                etMessage.setText("")
            }
        }

        findViewById<ImageView>(R.id.imageView10).setOnClickListener {
            // ShopCategoryActivity receives the same chat row under the key "guruItem".
            val intent = Intent(this, ShopCategoryActivity::class.java).apply {
                putExtra("guruItem", chatItem)
            }
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.imageView19).setOnClickListener {
            getBirthDetails()
        }

        // Listening starts only after the adapter exists, because the first callback already
        // notifies it.
        listenMessages()
        markRead()
    }

    /**
     * A value listener fires once with the room and again on every change, so each call rebuilds
     * the whole list and scrolls to the newest message at the bottom.
     */
    private fun listenMessages() {
        messagesRef = FirebaseDatabase.getInstance().getReference("Messages").child(roomId)
        messagesListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                messages.clear()
                for (data in snapshot.children) {
                    // Children come back in key order, and push keys sort by creation time, so
                    // messages run oldest first. Null values are skipped.
                    val message = data.getValue(MessageModelClass::class.java)
                    if (message != null) {
                        messages.add(message)
                    }
                }
                adapter.notifyDataSetChanged()
                if (messages.isNotEmpty()) {
                    // For example, 5 messages scroll to position 4, the last one.
                    rvChatting.scrollToPosition(messages.size - 1)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // On cancellation the list keeps whatever it last showed.
                Log.e("FirebaseChat", "Error: ${error.message}")
            }
        }
        messagesRef.addValueEventListener(messagesListener)
    }

    /**
     * Sets messageRead of the astrologer's own LastChats entry of this room (the one HomeFragment
     * lists) to "true", which hides the unread badge.
     */
    private fun markRead() {
        // The ids are in swapped order: astrologer "34" and user "12" give "34_12".
        val reverseRoom = astrologerId.toString() + "_" + chatItem.userId.toString()
        FirebaseDatabase.getInstance().getReference("LastChats")
            .child(astrologerId.toString())
            .child(reverseRoom)
            .child("messageRead")
            .setValue("true")
    }

    /**
     * Writes the text as Shop2Adapter writes a product, with messageType "text" and empty item
     * fields, then notifies the user and updates the last message time.
     */
    private fun sendMessage(text: String) {
        // Both database writes are issued before the API calls. No step waits for another, and API
        // failures are only logged.
        addNewMessage(text, "text")
        addLastMessage(text, "text")

        RetrofitClient.apiService.sendNotification(chatItem.userId.toString(), astrologerName, text)
            .enqueue(object : Callback<SimpleResponseApi> {
                override fun onResponse(call: Call<SimpleResponseApi>, response: Response<SimpleResponseApi>) {
                    Log.d("Chat", "Notification sent: ${response.code()}")
                }

                override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                    Log.e("Chat", "Notification failed: ${t.message}")
                }
            })

        RetrofitClient.apiService.updateLastMessage(roomId)
            .enqueue(object : Callback<SimpleResponseApi> {
                override fun onResponse(call: Call<SimpleResponseApi>, response: Response<SimpleResponseApi>) {
                    Log.d("Chat", "Last message time updated: ${response.code()}")
                }

                override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                    Log.e("Chat", "Last message time failed: ${t.message}")
                }
            })
    }

    /**
     * Appends one message under Messages/<roomId>/<push key>.
     */
    private fun addNewMessage(mMessage: String, messageType: String) {
        val myRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("Messages")
        // push() makes a new unique, time-ordered key on the device. The same key names the child
        // and is stored as messageId.
        val messageId = myRef.push().key.toString()

        // The new message's read flag is "false", and its astrologerId comes from preferences.
        val messageInfoMap = messageInfo(messageId, astrologerId.toString(), "false", mMessage, messageType)
        myRef.child(roomId).child(messageId).setValue(messageInfoMap)
    }

    /**
     * Writes the same summary under both participants' ids, keyed by the room id and by the
     * swapped ids.
     */
    private fun addLastMessage(mMessage: String, messageType: String) {
        val myRef: DatabaseReference = FirebaseDatabase.getInstance().getReference("LastChats")
        val reverseRoom = astrologerId.toString() + "_" + chatItem.userId.toString()

        // Here the room id fills messageId, messageRead is "true", and astrologerId comes from the
        // chat row rather than from preferences.
        val messageInfoMap = messageInfo(roomId, chatItem.astrologerId.toString(), "true", mMessage, messageType)
        // The user's copy sits at LastChats/<user id>/<roomId>. The astrologer's copy sits under
        // the row's astrologer id, keyed by the swapped ids.
        myRef.child(chatItem.userId.toString()).child(roomId).setValue(messageInfoMap)
        myRef.child(chatItem.astrologerId.toString()).child(reverseRoom).setValue(messageInfoMap)
    }

    /**
     * The fields Shop2Adapter writes for a product, with empty item fields.
     */
    private fun messageInfo(messageId: String, astroId: String, messageRead: String,
                            mMessage: String, messageType: String): HashMap<String, Any?> {
        // Flags are stored as the strings "true" and "false", not booleans, and time is epoch
        // milliseconds as text.
        val messageInfoMap = HashMap<String, Any?>()

        messageInfoMap["messageId"] = messageId
        messageInfoMap["userId"] = chatItem.userId.toString()
        messageInfoMap["astrologerId"] = astroId
        messageInfoMap["astrologerName"] = chatItem.astrologerName.toString()
        messageInfoMap["astrologerProfile"] = chatItem.astrologerProfile.toString()
        messageInfoMap["username"] = chatItem.username
        messageInfoMap["messageType"] = messageType
        messageInfoMap["itemImage"] = ""
        messageInfoMap["itemId"] = ""
        // messageFrom always holds the stored astrologer id, whatever astroId was passed in.
        messageInfoMap["messageFrom"] = astrologerId.toString()
        messageInfoMap["messageRead"] = messageRead
        messageInfoMap["itemPrice"] = ""
        messageInfoMap["userProfile"] = chatItem.userProfile
        messageInfoMap["message"] = mMessage
        messageInfoMap["time"] = System.currentTimeMillis().toString()
        return messageInfoMap
    }

    /**
     * Loads the user and shows the birth details in a bottom sheet. On a failure nothing is shown.
     */
    private fun getBirthDetails() {
        RetrofitClient.apiService.getUserById(chatItem.userId.toString())
            .enqueue(object : Callback<UserProfileResponse> {
                override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>) {
                    // Retrofit's body() is null for an unsuccessful response, so the null check on
                    // user also covers that case.
                    val user = response.body()?.data
                    if (response.isSuccessful && user != null) {
                        val dialog = BottomSheetDialog(this@ChattingActivity)
                        // Inflated without a parent, because the bottom sheet supplies its own
                        // container.
                        val sheetView = layoutInflater.inflate(R.layout.bottomsheet_birth_details, null)
                        sheetView.findViewById<TextView>(R.id.tvBirthDetails).text =
                            "Name: ${user.name}\n" +
                                    "Gender: ${user.gender}\n" +
                                    "Date of Birth: ${user.dob}\n" +
                                    "Time of Birth: ${user.birthTime}\n" +
                                    "Place of Birth: ${user.placeOfBirth}"
                        dialog.setContentView(sheetView)
                        dialog.show()
                    } else {
                        Log.e("Chat", "Unsuccessful response: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                    Log.e("Chat", "Failed to load user: ${t.message}")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the database would keep calling the listener, which updates messages and
        // the adapter after the screen is gone.
        messagesRef.removeEventListener(messagesListener)
    }
}
