/*
 * Drives the Pending page of the Diksha tab on the home screen against the test backend. Helpers
 * answer the date and time dialogs that the schedule dialog opens, so its checks can be hit one by
 * one with days counted from today. The request the backend logs is then compared with the chosen
 * slot. Other tests leave the tab while a failing request is in flight, and rebind a reused row
 * through the adapter directly.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.DikshaPendingAdapter
import com.lorlato.karampoojaastrologers.screens.HomeActivity

import java.util.Calendar

import unnamed.RetrofitClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Pending page of the Diksha tab. */
class DikshaPendingFragmentTest : AppTestBase() {

    /** Sets the date on the date dialog the code opened last, as its OK button would. */
    private fun pickDate(day: Calendar) {
        // The shadow's stored listener is called directly rather than through a button, and the
        // dialog is then dismissed as an OK press would.
        val d = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
        shadowOf(d).onDateSetListenerCallback.onDateSet(d.datePicker,
            day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        d.dismiss()
    }

    /** Sets the time on the time dialog the code opened last and presses OK. */
    private fun pickTime(hour: Int, minute: Int) {
        val t = ShadowDialog.getLatestDialog() as TimePickerDialog
        t.updateTime(hour, minute)
        // Unlike the date dialog, here the positive button is pressed, so the dialog reports the
        // updated time to the code's own listener.
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Returns a calendar at the current time, shifted by offset days. add rolls over month and
     * year, so day(1) on the last day of a month is the first of the next.
     */
    private fun day(offset: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }

    /**
     * The pending order with both slots; the schedule dialog refuses a past from-time, a
     * to-time on another date or over 3 h after it and missing times, then sends schedulegurudiksha;
     * the dialog of the next order starts with no slot.
     */
    @Test
    fun schedulesPendingOrder() {
        signIn("astro_1")
        val controller = start(HomeActivity::class.java)
        val home = controller.get()
        home.findViewById<View>(R.id.action_diksha).performClick()
        // The tab loads its list from the backend asynchronously, and the safe calls cover the
        // moment before the view or adapter exists.
        waitUntil { (home.findViewById<RecyclerView>(R.id.rv_diksha_pending)?.adapter?.itemCount ?: 0) > 0 }
        val rv = home.findViewById<RecyclerView>(R.id.rv_diksha_pending)
        // Only one of the seeded orders of this astrologer is pending.
        assertEquals(1, rv.adapter!!.itemCount)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Rahul Gupta", row.findViewById<TextView>(R.id.textView30).text.toString())
        // Both slot rows must show a range with a dash.
        assertTrue(row.findViewById<TextView>(R.id.textView32).text.contains(" - "))
        assertTrue(row.findViewById<TextView>(R.id.textView33).text.contains(" - "))

        row.findViewById<View>(R.id.consShedule).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val view = shadowOf(dialog).view
        val toast = { ShadowToast.getTextOfLatestToast() }
        // Submitting with nothing chosen fails on the first missing field.
        view.findViewById<View>(R.id.button).performClick()
        assertEquals("Select Slot1 fromTime", toast())
        // The second slot cannot be opened before the first from-time is set.
        view.findViewById<View>(R.id.lLayout_date2).performClick()
        assertEquals("Please select the first From Time!", toast())

        val now = Calendar.getInstance()
        view.findViewById<View>(R.id.lLayout_date1).performClick()
        pickDate(day(-1))
        // Yesterday at the current hour and minute lies in the past, so it is refused and the
        // label keeps its default text.
        pickTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
        assertEquals("Past time is not allowed!", toast())
        assertEquals("FromTime", view.findViewById<TextView>(R.id.textView42).text.toString())

        view.findViewById<View>(R.id.lLayout_date1).performClick()
        // Tomorrow at 10:00 is accepted and replaces the default label.
        pickDate(day(1))
        pickTime(10, 0)
        assertFalse(view.findViewById<TextView>(R.id.textView42).text.toString() == "FromTime")
        view.findViewById<View>(R.id.button).performClick()
        // With a from-time set, submitting now fails on the missing to-time.
        assertEquals("Select Slot1 toTime", toast())

        view.findViewById<View>(R.id.lLayout_date2).performClick()
        // A to-date two days ahead differs from tomorrow's from-date, so it is refused before any
        // time is asked.
        pickDate(day(2))
        assertEquals("Please pick the same date as the first selection!", toast())
        // 9:59 is before the 10:00 from-time, and 13:30 is 3.5 h after it, so both fall outside
        // the allowed window.
        for ((hour, minute) in listOf(9 to 59, 13 to 30)) {
            view.findViewById<View>(R.id.lLayout_date2).performClick()
            pickDate(day(1))
            pickTime(hour, minute)
            assertEquals("Select a time within 3 hours of the From time!", toast())
        }
        view.findViewById<View>(R.id.lLayout_date2).performClick()
        pickDate(day(1))
        // 12:30 is 2.5 h after 10:00, which is inside the window, so the to-time label changes.
        pickTime(12, 30)
        assertFalse(view.findViewById<TextView>(R.id.textView45).text.toString() == "ToTime")

        view.findViewById<View>(R.id.button).performClick()
        // Scheduling succeeded once the order drops out of the pending list.
        waitUntil { rv.adapter!!.itemCount == 0 }
        val sent = backend.requests().last { it.get("path").asString == "schedulegurudiksha" }.getAsJsonObject("params")
        assertEquals("dk_1", sent.get("id").asString)
        // Times are compared in whole minutes because no seconds are picked. For example, 10:00
        // and 12:30 on the same day differ by 150 minutes.
        val from = day(1).apply { set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }.timeInMillis
        assertEquals(from / 60_000, sent.get("fromTime").asLong / 60_000)
        assertEquals(from / 60_000 + 150, sent.get("toTime").asLong / 60_000)
        assertFalse(dialog.isShowing)
        // With the list empty, textView59 must be shown.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.textView59).visibility)

        // Setting dk_4 back to pending gives the page a second order to schedule.
        backend.state().getAsJsonArray("dikshaOrders").map { it.asJsonObject }
            .first { it.get("id").asString == "dk_4" }.addProperty("status", "pending")
        // Pausing and resuming the activity makes the page fetch its list again.
        controller.pause().resume()
        waitUntil { rv.adapter!!.itemCount == 1 }
        // The row is laid out again, because the earlier holder held the order that was removed.
        rows(rv)[0].findViewById<View>(R.id.consShedule).performClick()
        // Submitting the new dialog at once must fail on the first slot, which shows that the
        // earlier choices were not kept.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).view.findViewById<View>(R.id.button).performClick()
        assertEquals("Select Slot1 fromTime", toast())
        // Only the first, completed submission reached the backend.
        assertEquals(1, backend.requests().count { it.get("path").asString == "schedulegurudiksha" })
    }

    /** Leaving the tab while a schedule request gets an error answer leaves the app running. */
    @Test
    fun leavingWhileSchedulingKeepsAppRunning() {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.action_diksha).performClick()
        waitUntil { (home.findViewById<RecyclerView>(R.id.rv_diksha_pending)?.adapter?.itemCount ?: 0) > 0 }
        rows(home.findViewById(R.id.rv_diksha_pending))[0].findViewById<View>(R.id.consShedule).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Two valid slots on tomorrow, 10:00 to 11:00, so submitting will send the request.
        for ((layout, hour) in listOf(R.id.lLayout_date1 to 10, R.id.lLayout_date2 to 11)) {
            shadowOf(dialog).view.findViewById<View>(layout).performClick()
            pickDate(day(1))
            pickTime(hour, 0)
        }
        // The backend is made to fail the request, and the dialog is closed and the home tab
        // chosen before the error answer is handled. The home screen must still show HomeFragment
        // afterwards.
        val shown = answerAfterLeaving(home, "schedulegurudiksha") {
            backend.state().remove("dikshaOrders") // the server fails the request
            shadowOf(dialog).view.findViewById<View>(R.id.button).performClick()
            dialog.cancel()
            home.findViewById<View>(R.id.action_home).performClick()
        }
        assertTrue(shown is HomeFragment)
    }

    /** A reused row bound to a user without a picture shows no earlier photo. */
    @Test
    fun reusedRowDropsEarlierPhoto() {
        signIn("astro_1")
        val home = start(HomeActivity::class.java).get()
        // The adapter is given the backend's bookings list directly, without the fragment loading
        // it.
        val list = RetrofitClient.apiService.getDikshaBookings("astro_1").execute().body()!!
        val adapter = DikshaPendingAdapter(home, list, DikshaPendingFragment())
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        // A solid colour is loaded into the image first, so a stale drawable would remain if
        // binding kept it.
        Glide.with(home).load(ColorDrawable(Color.RED)).into(holder.itemImage)
        waitUntil { holder.itemImage.drawable != null }
        // Binding the pending order, whose user has no picture, must clear the image.
        adapter.onBindViewHolder(holder, list.indexOfFirst { it.status == "pending" })
        assertNull(holder.itemImage.drawable)
    }
}
