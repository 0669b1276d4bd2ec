/*
 * Walks one product from the chat screen through the shop's category and product lists into a chat
 * message. It then checks the records written to the message list and to both users' last-chat
 * entries. Robolectric does not launch started activities itself, so startNext starts each screen
 * from the intent the previous one started. List rows are read only once the adapter holds the
 * expected count.
 */
package com.lorlato.karampoojaastrologers.screens

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** A product sent from the shop into the chat room with user_1. */
class ShopTest : AppTestBase() {

    /** The rows of rv once laid out, or null before its items arrive. */
    private fun rows(rv: RecyclerView, count: Int): List<View>? {
        // Returns null while the adapter has a different count, which lets waitUntil poll until
        // the answer is bound.
        if (rv.adapter!!.itemCount != count) return null
        return rows(rv)
    }

    /** Starts the activity the app started last, checking that it is of type. */
    private fun <T : Activity> startNext(type: Class<T>): T =
        nextStarted().let { assertEquals(type.name, it.component?.className); start(type, it).get() }

    private fun titles(rows: List<View>, id: Int) = rows.map { it.findViewById<TextView>(id).text.toString() }

    private fun fields(path: String, vararg names: String) =
        names.map { read(path).child(it).getValue(String::class.java) }

    @Test
    fun sendsPickedProductToChatRoomAndBothLastChats() {
        signIn("astro_1")
        val chatItem = ChattingListModelClass(astrologerId = "astro_1", astrologerName = "Pandit Ravi Shastri",
            messageId = "user_1_astro_1", userId = "user_1", userProfile = "", username = "Rahul Gupta")
        val chatting = start(ChattingActivity::class.java,
            Intent(app, ChattingActivity::class.java).putExtra("chatItem", chatItem)).get()
        chatting.findViewById<View>(R.id.imageView10).performClick()

        val shop = startNext(ShopCategoryActivity::class.java)
        var categories: List<View>? = null
        waitUntil { categories = rows(shop.findViewById(R.id.rvShop1), 2); categories != null }
        assertEquals(listOf("Gemstones", "Rudraksha"), titles(categories!!, R.id.textView22))
        categories!![0].performClick()
        // Choosing a category must finish the category screen.
        assertTrue(shop.isFinishing)

        val products = startNext(Shop2Activity::class.java)
        assertEquals("Gemstones", products.findViewById<TextView>(R.id.textView18).text.toString())
        var cells: List<View>? = null
        waitUntil { cells = rows(products.findViewById(R.id.rv_shop2), 2); cells != null }
        assertEquals(listOf("Yellow Sapphire", "Ruby"), titles(cells!!, R.id.textView29))
        // Prices show as ₹ followed by the number's decimal form, so a whole price keeps ".0".
        assertEquals(listOf("₹ 5499.0", "₹ 7999.5"), titles(cells!!, R.id.textView30))
        cells!![0].findViewById<View>(R.id.cardView).performClick()
        // The confirm dialog's positive button sends the item, after which the product screen
        // finishes and shows the toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { products.isFinishing }
        assertEquals("Item Sent", ShadowToast.getTextOfLatestToast())

        // The room gets exactly one message, under a generated key that is read back here.
        val message = read("Messages/user_1_astro_1").children.single().key
        val names = arrayOf("message", "messageType", "itemId", "itemImage", "itemPrice", "messageFrom")
        val expected = listOf("Yellow Sapphire", "_product_", "prod_1", "pukhraj_1.jpg", "5499.0", "astro_1")
        // The same six fields must appear in the room and in both last-chat entries. The user's
        // entry is keyed by the room id user_1_astro_1, and the astrologer's entry by the reverse,
        // astro_1_user_1.
        assertEquals(expected, fields("Messages/user_1_astro_1/$message", *names))
        assertEquals(expected, fields("LastChats/user_1/user_1_astro_1", *names))
        assertEquals(expected, fields("LastChats/astro_1/astro_1_user_1", *names))
        val rv = chatting.findViewById<RecyclerView>(R.id.rvChatting)
        // The open chat screen must pick up the new message without being restarted.
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals(4, rv.adapter!!.getItemViewType(0))
    }
}
