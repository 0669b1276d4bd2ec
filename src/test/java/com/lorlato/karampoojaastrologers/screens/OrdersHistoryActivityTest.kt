/*
 * Checks that the payment history screen asks getastrospaymenthistory for epoch-millisecond bounds
 * for each range button and for a typed custom range, and that the per-kind counters follow the
 * answer. The test recomputes the bounds with java.time in the zone set by inZone, so the app must
 * derive them from local days. The second test repeats the custom range west of UTC, where each
 * UTC midnight falls on the evening of the local day before.
 */
package com.lorlato.karampoojaastrologers.screens

import android.view.View
import android.widget.TextView

import com.google.android.material.R.id as Material
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone

import org.junit.Assert.assertEquals
import org.junit.Test

/** Each range sends its bounds and the counts per kind follow; no orders => empty label. */
class OrdersHistoryActivityTest : AppTestBase() {

    /**
     * The order matches the space-separated strings the tests wait for.
     */
    private val counters =
        listOf(R.id.textView54, R.id.textView54k, R.id.textView54c, R.id.textView54gg, R.id.textView54g, R.id.textView54p)

    /** Total, chat, call, gift, guru diksha and pooja counts as shown. */
    private fun OrdersHistoryActivity.counts() =
        counters.joinToString(" ") { findViewById<TextView>(it).text.toString().substringAfter(": ") }

    /** fromDate and toDate of the last history request, against local midnight .. end of day. */
    private fun assertBounds(from: LocalDate, to: LocalDate) {
        val zone = ZoneId.systemDefault()
        val params =
            backend.requests().last { it["path"].asString == "getastrospaymenthistory" }["params"].asJsonObject
        // Example in Asia/Kolkata (UTC+5:30): the start of day D is 18:30 UTC on day D-1, and
        // fromDate is that instant in milliseconds.
        assertEquals(from.atStartOfDay(zone).toInstant().toEpochMilli().toString(), params["fromDate"].asString)
        // LocalTime.MAX is 23:59:59.999999999, and toEpochMilli drops the extra nanoseconds, so
        // toDate ends at .999 of the last day and both bounds include their day.
        assertEquals(to.atTime(LocalTime.MAX).atZone(zone).toInstant().toEpochMilli().toString(), params["toDate"].asString)
    }

    /** Runs [body] with the device's time zone set to [zone]. */
    private fun inZone(zone: String, body: () -> Unit) {
        val saved = TimeZone.getDefault()
        // ZoneId.systemDefault and LocalDate.now read this default, so both the app and the
        // expected bounds use the chosen zone.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        try {
            body()
        } finally {
            // Restored in finally, so a failing assertion does not leave the zone changed for
            // later tests in the same JVM.
            TimeZone.setDefault(saved)
        }
    }

    /** Picks a custom range, typed into the picker's text mode (en-US pattern), as a user may do instead of tapping days. */
    private fun pickRange(activity: OrdersHistoryActivity, from: LocalDate, to: LocalDate) {
        activity.findViewById<View>(R.id.btnCustom).performClick()
        // The picker is a dialog fragment found by this tag. Its view exists only after the
        // transaction runs, hence the wait.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("date_range_picker")?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("date_range_picker") as MaterialDatePicker<*>
        // The header toggle switches from the calendar to text input, and the range fields appear
        // only after the switch.
        picker.requireView().findViewById<View>(Material.mtrl_picker_header_toggle).performClick()
        waitUntil { picker.requireView().findViewById<View>(Material.mtrl_picker_text_input_range_end) != null }
        val typed = DateTimeFormatter.ofPattern("MM/dd/yyyy")
        for ((field, day) in listOf(Material.mtrl_picker_text_input_range_start to from,
                Material.mtrl_picker_text_input_range_end to to)) {
            picker.requireView().findViewById<TextInputLayout>(field).editText!!.setText(day.format(typed))
        }
        picker.requireView().findViewById<View>(Material.confirm_button).performClick()
    }

    @Test
    fun eachRangeSendsItsBoundsAndCountsKinds() {
        // The picker hands back UTC days; the app's users are in India.
        inZone("Asia/Kolkata") {
            signIn("astro_2")
            val empty = start(OrdersHistoryActivity::class.java).get()
            // The empty label becoming visible for astro_2 marks its loaded answer with no orders.
            waitUntil { empty.findViewById<View>(R.id.textView56).visibility == View.VISIBLE }

            signIn("astro_1")
            val activity = start(OrdersHistoryActivity::class.java).get()
            val today = LocalDate.now()
            // The default range runs from yesterday to today: 2 orders, one chat and one call.
            waitUntil { activity.counts() == "2 1 1 0 0 0" }
            assertBounds(today.minusDays(1), today)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.textView56).visibility)
            activity.findViewById<View>(R.id.btnLast7).performClick()
            // Seven and thirty days raise the total to 4 and then 7. Each wait also shows that the
            // earlier answer was replaced.
            waitUntil { activity.counts() == "4 1 1 1 1 0" }
            assertBounds(today.minusDays(7), today)
            activity.findViewById<View>(R.id.btnLast30).performClick()
            waitUntil { activity.counts() == "7 2 1 1 1 1" }
            assertBounds(today.minusDays(30), today)

            pickRange(activity, today.minusDays(6), today.minusDays(2))
            // Days 6 to 2 ago hold one gift order and one guru diksha order, and leave out the
            // most recent days.
            waitUntil { activity.counts() == "2 0 0 1 1 0" }
            assertBounds(today.minusDays(6), today.minusDays(2))
        }
    }

    @Test
    fun customRangeWestOfUtcKeepsItsDays() {
        inZone("America/New_York") {
            signIn("astro_1")
            val activity = start(OrdersHistoryActivity::class.java).get()
            val today = LocalDate.now()
            pickRange(activity, today.minusDays(6), today.minusDays(2))
            // Two requests are expected, the first load and the picked range. Waiting on the count
            // keeps assertBounds from reading the first load's bounds.
            waitUntil { backend.requests().count { it["path"].asString == "getastrospaymenthistory" } == 2 }
            // New York is behind UTC, so a UTC midnight read in local time lands on the evening
            // before. Matching local midnights shows that the picked days were kept.
            assertBounds(today.minusDays(6), today.minusDays(2))
        }
    }
}
