/*
 * Tests ChangePriceActivity's three price rows and the editastrologerprice request that Update
 * sends. Each row has minus and plus buttons, a floor and a ceiling, and moves in steps of 2. The
 * first test loads astro_1's prices, drives each row to both limits, steps down once and checks
 * every value lands in its own field. The second test holds the backend lock to tap Update before
 * the prices load, then checks that astro_3 is refused while busy.
 */
package com.lorlato.karampoojaastrologers.screens

import android.view.View
import android.widget.TextView

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Prices load, step by 2 within their limits and Update sends each to its field. */
class ChangePriceActivityTest : AppTestBase() {

    /**
     * Only price-update requests, so other traffic cannot affect the count.
     */
    private fun sent() = backend.requests().filter { it["path"].asString == "editastrologerprice" }

    @Test
    fun stepsWithinLimitsAndSendsEachPriceToItsField() {
        signIn("astro_1")
        val activity = start(ChangePriceActivity::class.java).get()
        val chat = activity.findViewById<TextView>(R.id.textView60)
        // A chat price of 10 is the sign the prices have loaded.
        waitUntil { chat.text.toString() == "10" }
        assertEquals("20", activity.findViewById<TextView>(R.id.textView60audio).text.toString())
        assertEquals("30", activity.findViewById<TextView>(R.id.textView60video).text.toString())

        // minus id, plus id, price view id, floor, ceiling
        val rows = listOf(
            listOf(R.id.imageView22, R.id.imageView25, R.id.textView60, 2, 100),
            listOf(R.id.imageView22audio, R.id.imageView25audio, R.id.textView60audio, 4, 150),
            listOf(R.id.imageView22video, R.id.imageView25video, R.id.textView60video, 10, 200)
        )
        // List destructuring takes the first five items, so ids and limits share one Int list per
        // row.
        for ((minus, plus, price, floor, ceiling) in rows) {
            val text = activity.findViewById<TextView>(price)
            // 120 taps exceed any range: chat goes 10, 8, 6, 4, 2 in four taps, and the extra taps
            // must leave it at the floor.
            repeat(120) { activity.findViewById<View>(minus).performClick() }
            assertEquals("$floor", text.text.toString())
            repeat(120) { activity.findViewById<View>(plus).performClick() }
            assertEquals("$ceiling", text.text.toString())
            activity.findViewById<View>(minus).performClick()
            // One step below each ceiling: 100 to 98, 150 to 148 and 200 to 198.
            assertEquals("${ceiling - 2}", text.text.toString())
        }

        activity.findViewById<View>(R.id.button).performClick()
        // The screen finishes once the update succeeds.
        waitUntil { activity.isFinishing }
        val params = sent().single()["params"].asJsonObject
        assertEquals("98", params["chatprice"].asString)
        // The audio row's value is sent as callprice.
        assertEquals("148", params["callprice"].asString)
        assertEquals("198", params["videocallprice"].asString)
    }

    @Test
    fun refusedBeforePricesLoadAndWhileBusy() {
        signIn("astro_3")
        // The backend answers nothing while held, so Update is tapped before the prices load.
        val activity = synchronized(backend) {
            // The start and the tap both happen inside the lock, so the toast comes from the state
            // before loading; loading goes on once the block exits.
            start(ChangePriceActivity::class.java).get().also { it.findViewById<View>(R.id.button).performClick() }
        }
        assertEquals("Prices not loaded yet", ShadowToast.getTextOfLatestToast())
        // astro_3's chat price is 8.
        waitUntil { activity.findViewById<TextView>(R.id.textView60).text.toString() == "8" }
        activity.findViewById<View>(R.id.button).performClick()
        waitUntil { true }
        // astro_3 is refused as busy with a call or chat, so no price request is recorded.
        assertEquals("you can not change price during active chats or calls.", ShadowToast.getTextOfLatestToast())
        assertTrue(sent().isEmpty())
    }
}
