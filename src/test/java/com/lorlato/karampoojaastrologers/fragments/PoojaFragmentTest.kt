/*
 * Robolectric tests of the Pooja tab on the home screen, driven through the AppTestBase helpers
 * signIn, start, waitUntil and rows, with every request checked against the backend's recorded
 * log. Bookings load asynchronously, so each test opens the tab and waits for the adapter to
 * report rows before it reads any. Row 0 is the pending booking and row 1 the joined one, and the
 * confirm dialog is read through the shared ShadowAlertDialog record. The second test bypasses the
 * fragment and binds the adapter by hand. The last test wraps its taps in answerAfterLeaving and
 * checks which fragment is shown afterwards.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.PoojaOrdersAdapter
import com.lorlato.karampoojaastrologers.screens.HomeActivity

import unnamed.RetrofitClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The Pooja tab of the home screen. */
class PoojaFragmentTest : AppTestBase() {

    /**
     * Indexes follow adapter order, so 0 is the pending booking and 1 the joined one in these
     * tests.
     */
    private fun row(rv: RecyclerView, i: Int): View = rows(rv)[i]

    /**
     * getLatestAlertDialog still returns a dialog after it is dismissed, so without the isShowing
     * filter the assertNull checks after a cancel would fail.
     */
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /** Only open bookings with their status colours; a joined one -> confirm => endpooja, list reloaded. */
    @Test
    fun joinedBookingIsMarkedCompleted() {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.action_pooja).performClick()
        // Safe calls are needed because the list or its adapter may not exist yet right after the
        // tab tap; a missing one counts as zero and keeps the wait going.
        waitUntil { (home.findViewById<RecyclerView>(R.id.rvPoojaBooking)?.adapter?.itemCount ?: 0) > 0 }
        val rv = home.findViewById<RecyclerView>(R.id.rvPoojaBooking)
        // The server list holds at least one completed booking (the second test binds one), so a
        // count of 2 means completed bookings are left out of the tab.
        assertEquals(2, rv.adapter!!.itemCount)

        // Resolves colour resources against the activity so they compare as ARGB ints with
        // CardView's ColorStateList default colour.
        val colour = { id: Int -> ContextCompat.getColor(home, id) }
        val pending = row(rv, 0)
        val joined = row(rv, 1)
        assertEquals("Navagraha Shanti Pooja", pending.findViewById<TextView>(R.id.textView23).text.toString())
        assertEquals(colour(R.color.light_grey), pending.findViewById<CardView>(R.id.cardBook).cardBackgroundColor.defaultColor)
        assertEquals(colour(R.color.dark_yellow), joined.findViewById<CardView>(R.id.cardBook).cardBackgroundColor.defaultColor)
        assertEquals("Mark Completed", joined.findViewById<TextView>(R.id.textView24g).text.toString())

        // A pending booking's card must open no dialog; only a joined one gets the confirm.
        pending.findViewById<View>(R.id.cardBook).performClick()
        assertNull(dialog())
        joined.findViewById<View>(R.id.cardBook).performClick()
        val confirm = shadowOf(dialog()).view
        // textView107 closes the confirm without sending anything, so the card is tapped again to
        // get a fresh dialog.
        confirm.findViewById<View>(R.id.textView107).performClick()
        assertNull(dialog())
        joined.findViewById<View>(R.id.cardBook).performClick()
        // textView108 confirms; after the reload the joined booking is gone and one row remains.
        shadowOf(dialog()).view.findViewById<View>(R.id.textView108).performClick()
        waitUntil { rv.adapter!!.itemCount == 1 }
        // Takes the newest endpooja request, so an earlier one cannot satisfy the check; its id
        // must be pb_2, the joined row's booking.
        assertEquals("pb_2", backend.requests().last { it.get("path").asString == "endpooja" }
            .getAsJsonObject("params").get("id").asString)
        // textView59 must stay hidden while the reloaded list still has a row.
        assertEquals(View.GONE, home.findViewById<View>(R.id.textView59).visibility)
    }

    /** A reused row takes the label and (no) picture of the pending booking bound into it. */
    @Test
    fun reusedRowShowsItsOwnBooking() {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        // Fetches the bookings synchronously on the test thread, so the adapter gets the same list
        // the fragment would load.
        val list = RetrofitClient.apiService.getPoojaBookings("astro_1").execute().body()!!
        val adapter = PoojaOrdersAdapter(home, list, PoojaFragment())
        // The FrameLayout is the parent for inflation; view type 0 is passed.
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        adapter.onBindViewHolder(holder, list.indexOfFirst { it.bookingStatus == "completed" })
        // Puts a red drawable into the row's image so the later bind has to clear it; Glide
        // delivers it asynchronously, hence the wait.
        Glide.with(home).load(ColorDrawable(Color.RED)).into(holder.userImage)
        waitUntil { holder.userImage.drawable != null }
        // RecyclerView reuses holders across positions, so rebinding this holder to a pending
        // booking must reset both the label and the image.
        adapter.onBindViewHolder(holder, list.indexOfFirst { it.bookingStatus == "pending" })
        assertEquals("Mark Completed", holder.itemCardText.text.toString())
        assertNull(holder.userImage.drawable)
    }

    /** Leaving the tab before the endpooja answer arrives leaves the app running. */
    @Test
    fun leavingBeforeCompletionAnswerKeepsAppRunning() {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.action_pooja).performClick()
        waitUntil { (home.findViewById<RecyclerView>(R.id.rvPoojaBooking)?.adapter?.itemCount ?: 0) > 0 }
        // Inside the block the joined row is confirmed and the Home tab is tapped; the fragment
        // returned must be HomeFragment, so the late endpooja answer neither crashed the app nor
        // replaced the tab.
        val shown = answerAfterLeaving(home, "endpooja") {
            row(home.findViewById(R.id.rvPoojaBooking), 1).findViewById<View>(R.id.cardBook).performClick()
            shadowOf(dialog()).view.findViewById<View>(R.id.textView108).performClick()
            home.findViewById<View>(R.id.action_home).performClick()
        }
        assertTrue(shown is HomeFragment)
    }
}
