/*
 * Tests ChattingActivity for the chat between astro_1 and user_1, built on Firebase Realtime
 * Database paths Messages/<room> and LastChats/<owner>/<pair>. The room id puts the user first,
 * while each LastChats key puts its owner first. Tests seed the database, open the screen with
 * chatItem as the extra, and read values back through read, the backend's recorded state and its
 * notification outbox.
 */
package com.lorlato.karampoojaastrologers.screens

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.FirebaseDatabase
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The chat room with user_1, opened from astro_1's chat list. */
class ChattingActivityTest : AppTestBase() {

    /**
     * Passed as the "chatItem" extra; messageId names the room and username labels the peer.
     */
    private val chatItem = ChattingListModelClass(
        astrologerId = "astro_1", astrologerName = "Pandit Ravi Shastri", messageRead = "false",
        message = "Namaste", messageId = "user_1_astro_1", messageType = "text",
        time = "1700000000000", userId = "user_1", userProfile = "", username = "Rahul Gupta"
    )

    /**
     * astro_1 is signed in before the start, so the screen sends as astro_1.
     */
    private fun open(): ChattingActivity {
        signIn("astro_1")
        return start(ChattingActivity::class.java,
            Intent(app, ChattingActivity::class.java).putExtra("chatItem", chatItem)).get()
    }

    /**
     * Reads one string value at a database path.
     */
    private fun text(path: String) = read(path).getValue(String::class.java)

    /**
     * All messages share price and time; only the sender, text and type change.
     */
    private fun message(from: String, text: String, type: String = "text") = mapOf(
        "messageFrom" to from, "message" to text, "messageType" to type,
        "itemPrice" to "799.0", "time" to "1700000000000"
    )

    @Test
    fun showsRoomInRowKindsAndMarksChatRead() {
        // Seeds astro_1's own last-chat entry so that marking it read can be seen.
        FirebaseDatabase.getInstance().getReference("LastChats/astro_1/astro_1_user_1").setValue(chatItem)
        val room = FirebaseDatabase.getInstance().getReference("Messages/user_1_astro_1")
        room.child("m1").setValue(message("user_1", "Namaste"))
        room.child("m2").setValue(message("astro_1", "Jai Shri Ram"))
        // A "_product_" message shows a product row priced from itemPrice as "₹ 799.0".
        room.child("m3").setValue(message("astro_1", "Panchmukhi Rudraksha", "_product_"))
        // "_endChat_" as the text makes the "Chat ended" row.
        room.child("m4").setValue(message("user_1", "_endChat_"))
        val rv = open().findViewById<RecyclerView>(R.id.rvChatting)
        // Rows follow child-key order, m1 to m4.
        waitUntil { rv.adapter!!.itemCount == 4 }
        val rows = rows(rv)
        assertEquals("Namaste", rows[0].findViewById<TextView>(R.id.textView_message).text.toString())
        // Own messages use textView_message2, the other side's textView_message.
        assertEquals("Jai Shri Ram", rows[1].findViewById<TextView>(R.id.textView_message2).text.toString())
        assertEquals("₹ 799.0", rows[2].findViewById<TextView>(R.id.textView30).text.toString())
        assertEquals("Chat ended", rows[3].findViewById<TextView>(R.id.textView129).text.toString())
        // Opening the room sets messageRead on astro_1's own entry.
        assertEquals("true", text("LastChats/astro_1/astro_1_user_1/messageRead"))
    }

    @Test
    fun sendsTextToRoomAndBothLastChatsButNotAnEmptyOne() {
        val chatting = open()
        val input = chatting.findViewById<EditText>(R.id.editTextText)
        val send = chatting.findViewById<View>(R.id.imageView15)
        // Whitespace-only input must send nothing; the single below shows that only the second tap
        // wrote.
        input.setText("   ")
        send.performClick()
        input.setText("Wear the ruby on Sunday")
        send.performClick()
        // The notification and the chatLastMessageTime entry finish independently, so the wait
        // covers both.
        waitUntil { backend.notificationsOutbox().isNotEmpty() &&
            backend.state().getAsJsonObject("chatLastMessageTime").has("user_1_astro_1") }

        val sent = read("Messages/user_1_astro_1").children.single()
        assertEquals(listOf("Wear the ruby on Sunday", "astro_1", "text"),
            listOf("message", "messageFrom", "messageType").map { sent.child(it).getValue(String::class.java) })
        assertEquals("Wear the ruby on Sunday", text("LastChats/user_1/user_1_astro_1/message"))
        assertEquals("Wear the ruby on Sunday", text("LastChats/astro_1/astro_1_user_1/message"))
        // The input is cleared after a send.
        assertEquals("", input.text.toString())
        val note = backend.notificationsOutbox().single()
        // The topic is the user's id and the title is the astrologer name from chatItem.
        assertEquals(listOf("user_1", "Pandit Ravi Shastri", "Wear the ruby on Sunday"),
            listOf("topic", "title", "message").map { note[it].asString })
        val rv = chatting.findViewById<RecyclerView>(R.id.rvChatting)
        // The sent message shows up as the only row in the list.
        waitUntil { rv.adapter!!.itemCount == 1 }
    }

    @Test
    fun showsBirthDetailsFromServerInBottomSheet() {
        open().findViewById<View>(R.id.imageView19).performClick()
        // The details come from the server before the bottom sheet opens, hence the wait.
        waitUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val details = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvBirthDetails).text.toString()
        // Fields are joined by newlines in a fixed order.
        assertEquals("Name: Rahul Gupta\nGender: Male\nDate of Birth: 15/08/1995\n" +
            "Time of Birth: 06:45 AM\nPlace of Birth: Jaipur", details)
    }
}
