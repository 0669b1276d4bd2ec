/*
 * Robolectric tests of the Profile tab: its header fields, its settings list and its behaviour
 * when the profile answer arrives after the user has left. The first test keeps the
 * ActivityController so it can pause and resume the activity after changing the backend record,
 * which shows whether the tab asks for the profile again. A non-empty settings adapter is the sign
 * that the tab has loaded. The second test waits for a first getastrologerbyid request, then opens
 * and leaves the tab inside answerAfterLeaving.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.screens.ActiveStatusActivity
import com.lorlato.karampoojaastrologers.screens.ChangePriceActivity
import com.lorlato.karampoojaastrologers.screens.EditPoojaActivity
import com.lorlato.karampoojaastrologers.screens.EditProfileActivity
import com.lorlato.karampoojaastrologers.screens.HomeActivity
import com.lorlato.karampoojaastrologers.screens.OrdersHistoryActivity
import com.lorlato.karampoojaastrologers.screens.WithdrawsActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The Profile tab of the home screen. */
class ProfileFragmentTest : AppTestBase() {

    /** The server's name, email, phone, status and wallet; each settings row opens its screen. */
    @Test
    fun showsProfileAndOpensSettings() {
        signIn("astro_1")
        val controller = start(HomeActivity::class.java)
        val home = controller.get()
        home.findViewById<View>(R.id.action_profile).performClick()
        // A safe call chain with zero as the fallback keeps waiting until the fragment and its
        // adapter exist.
        waitUntil { (home.findViewById<RecyclerView>(R.id.settingsRecyclerView)?.adapter?.itemCount ?: 0) > 0 }
        val text = { id: Int -> home.findViewById<TextView>(id).text.toString() }
        // The four ids map, in order, to name, email, phone and status text.
        assertEquals(listOf("Ravi Shastri Sharma", "ravi.sharma@mail.example", "+919876543210", "ONLINE"),
            listOf(R.id.textView20, R.id.textView22, R.id.textView25, R.id.textView61).map(text))

        val rv = home.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        // The expected order of the settings rows: row i must launch screens[i].
        val screens = listOf(ActiveStatusActivity::class.java, ChangePriceActivity::class.java, EditPoojaActivity::class.java,
            WithdrawsActivity::class.java, OrdersHistoryActivity::class.java, EditProfileActivity::class.java)
        assertEquals(screens.size, rv.adapter!!.itemCount)
        for ((i, screen) in screens.withIndex()) {
            val row = rows(rv)[i]
            // Only the withdraw row shows the wallet balance and the consDising view.
            if (screen == WithdrawsActivity::class.java) {
                assertEquals("Wallet: 2450", row.findViewById<TextView>(R.id.textView41).text.toString())
                assertEquals(View.VISIBLE, row.findViewById<View>(R.id.consDising).visibility)
            }
            row.performClick()
            // nextStarted consumes the started intent, so each click is checked against its own
            // launch only.
            assertEquals(screen.name, nextStarted().component?.className)
        }

        // Changes the backend record directly; after pause and resume the status must read
        // OFFLINE, so the profile is fetched again on resume and not only on first view.
        backend.astrologer("astro_1").addProperty("isOnline", false)
        controller.pause().resume()
        waitUntil { text(R.id.textView61) == "OFFLINE" }
    }

    /** Leaving the tab before the profile answer arrives leaves the app running. */
    @Test
    fun leavingBeforeProfileAnswerKeepsAppRunning() {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        // Lets the home screen's first profile request go through before the tab is opened.
        waitUntil { backend.requests().any { it.get("path").asString == "getastrologerbyid" } }
        val shown = answerAfterLeaving(home, "getastrologerbyid") {
            home.findViewById<View>(R.id.action_profile).performClick()
            // Idling runs the tab switch so the Profile fragment starts and sends its request
            // before Home is tapped.
            shadowOf(Looper.getMainLooper()).idle()
            home.findViewById<View>(R.id.action_home).performClick()
        }
        assertTrue(shown is HomeFragment)
    }
}
