/*
 * Writes entries under LastChats for the signed-in astrologer and checks the home fragment's chat
 * list as they arrive. Ended chats are left out, and rows show the name, the message and an unread
 * badge. A tap opens ChattingActivity with the row's data, and after the tab is left, writes no
 * longer reach the list.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.FirebaseDatabase
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.screens.ChattingActivity
import com.lorlato.karampoojaastrologers.screens.HomeActivity

import org.junit.Assert.assertEquals
import org.junit.Test

/** The chat list shows LastChats/<userId> of the signed-in astrologer. */
class HomeFragmentTest : AppTestBase() {

    /** An entry of LastChats/astro_1 as ChattingActivity.addLastMessage writes it. */
    private fun lastChat(user: String, name: String, message: String, read: String) = mapOf(
        "messageId" to "${user}_astro_1", "userId" to user, "astrologerId" to "astro_1",
        "astrologerName" to "Pandit Ravi Shastri", "astrologerProfile" to "astro_1.jpg",
        "username" to name, "messageType" to "text", "itemImage" to "", "itemId" to "",
        "messageFrom" to user, "messageRead" to read, "itemPrice" to "", "userProfile" to "",
        "message" to message, "time" to "1700000000000"
    )

    @Test
    fun listsChatsWithUnreadBadgeLeavesOutEndedAndOpensTappedChat() {
        signIn("astro_1")
        val lastChats = FirebaseDatabase.getInstance().getReference("LastChats/astro_1")
        // A chat whose last message is _endChat_ must be left out, so the list starts empty and
        // shows its empty text.
        lastChats.child("astro_1_user_3").setValue(lastChat("user_3", "Amit Kumar", "_endChat_", "false"))
        val home = start(HomeActivity::class.java).get()
        val rv = home.findViewById<RecyclerView>(R.id.rvChats)
        val empty = home.findViewById<TextView>(R.id.textView58)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(0, rv.adapter!!.itemCount)

        lastChats.child("astro_1_user_1").setValue(lastChat("user_1", "Rahul Gupta", "Namaste", "false"))
        lastChats.child("astro_1_user_2").setValue(lastChat("user_2", "Priya Singh", "Thank you", "true"))
        // Rows are expected in the order of their keys, user_1 before user_2.
        waitUntil { rv.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, empty.visibility)
        val rows = rows(rv)
        assertEquals(listOf("Rahul Gupta", "Priya Singh"), rows.map { it.findViewById<TextView>(R.id.textView38).text.toString() })
        assertEquals(listOf("Namaste", "Thank you"), rows.map { it.findViewById<TextView>(R.id.textView39).text.toString() })
        // Only the unread entry shows its badge, and the read one keeps its space as INVISIBLE.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.cardView6).visibility })

        rows[1].performClick()
        val intent = nextStarted()
        assertEquals(ChattingActivity::class.java.name, intent.component?.className)
        // The tapped row's model arrives as a Serializable extra named chatItem.
        val item = intent.getSerializableExtra("chatItem") as ChattingListModelClass
        assertEquals(listOf("user_2", "astro_1", "Priya Singh"), listOf(item.userId, item.astrologerId, item.username))

        // Once the tab is left, its list no longer follows the database.
        home.findViewById<View>(R.id.action_pooja).performClick()
        lastChats.child("astro_1_user_3").setValue(lastChat("user_3", "Amit Kumar", "Hello", "false"))
        // Reading the path through a fresh listener waits until the write has been applied, so the
        // count below is checked after it.
        read("LastChats/astro_1")
        assertEquals(2, rv.adapter!!.itemCount)
    }
}
