/*
 * Drives the Scheduled page of the Diksha tab. scheduledPage opens the second tab once its list
 * has rows, and dialog returns an alert only while it is still on screen. One test completes a
 * joined order through its confirm dialog and checks the backend request. The others rebind one
 * holder across statuses, and leave the tab while a completion is pending.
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
import com.google.android.material.tabs.TabLayout
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.DikshaScheduleAdapter
import com.lorlato.karampoojaastrologers.screens.HomeActivity

import unnamed.RetrofitClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The Scheduled page of the Diksha tab. */
class DikshaShcheduleFragmentTest : AppTestBase() {

    /**
     * getLatestAlertDialog keeps returning a dialog after it is dismissed, so isShowing separates
     * a dialog opened now from an earlier one.
     */
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /** Signs astro_1 in and opens the Scheduled page of the Diksha tab once its list has loaded. */
    private fun scheduledPage(): HomeActivity {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.action_diksha).performClick()
        // The tabs exist only after the Diksha fragment's view is created.
        waitUntil { home.findViewById<TabLayout>(R.id.tabLayout) != null }
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil { (home.findViewById<RecyclerView>(R.id.rvScheduledDiksha)?.adapter?.itemCount ?: 0) > 0 }
        return home
    }

    /** Scheduled and joined orders; a joined one -> confirm => markascompletediksha, list reloaded. */
    @Test
    fun joinedOrderIsMarkedCompleted() {
        val home = scheduledPage()
        val rv = home.findViewById<RecyclerView>(R.id.rvScheduledDiksha)
        // Two seeded orders appear here: a scheduled one and a joined one.
        assertEquals(2, rv.adapter!!.itemCount)
        val scheduled = rv.findViewHolderForAdapterPosition(0)!!.itemView
        val joined = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Priya Singh", scheduled.findViewById<TextView>(R.id.textView30).text.toString())
        // A joined order's card must be tinted with dark_yellow.
        assertEquals(ContextCompat.getColor(home, R.color.dark_yellow),
            joined.findViewById<CardView>(R.id.cardBook).cardBackgroundColor.defaultColor)

        scheduled.findViewById<View>(R.id.cardBook).performClick()
        // Tapping the scheduled order must open no dialog.
        assertNull(dialog())
        joined.findViewById<View>(R.id.cardBook).performClick()
        shadowOf(dialog()).view.findViewById<View>(R.id.textView108).performClick()
        // After the mark request succeeds, the list reloads without the completed order.
        waitUntil { rv.adapter!!.itemCount == 1 }
        // The request must carry the joined order's id.
        assertEquals("dk_3", backend.requests().last { it.get("path").asString == "markascompletediksha" }
            .getAsJsonObject("params").get("id").asString)
    }

    /** A reused row takes the label of the scheduled order and the (no) picture of the joined one. */
    @Test
    fun reusedRowShowsItsOwnOrder() {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        val list = RetrofitClient.apiService.getDikshaBookings("astro_1").execute().body()!!
        val adapter = DikshaScheduleAdapter(home, list, DikshaShcheduleFragment())
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        val at = { status: String -> list.indexOfFirst { it.status == status } }
        // Binding the completed order and then the scheduled one on the same holder proves the
        // label is set for each row, not kept from the previous order.
        adapter.onBindViewHolder(holder, at("completed"))
        adapter.onBindViewHolder(holder, at("scheduled"))
        assertEquals("Mark Completed", holder.itemCardText.text.toString())
        Glide.with(home).load(ColorDrawable(Color.RED)).into(holder.itemImage)
        waitUntil { holder.itemImage.drawable != null }
        // The joined order has no picture, so the red drawable loaded above must be cleared.
        adapter.onBindViewHolder(holder, at("joined"))
        assertNull(holder.itemImage.drawable)
    }

    /** Leaving the tab before the markascompletediksha answer arrives leaves the app running. */
    @Test
    fun leavingBeforeCompletionAnswerKeepsAppRunning() {
        val home = scheduledPage()
        val shown = answerAfterLeaving(home, "markascompletediksha") {
            // The second row is the joined order. Confirming sends markascompletediksha, and the
            // tab is left right after.
            rows(home.findViewById(R.id.rvScheduledDiksha))[1].findViewById<View>(R.id.cardBook).performClick()
            shadowOf(dialog()).view.findViewById<View>(R.id.textView108).performClick()
            home.findViewById<View>(R.id.action_home).performClick()
        }
        assertTrue(shown is HomeFragment)
    }
}
