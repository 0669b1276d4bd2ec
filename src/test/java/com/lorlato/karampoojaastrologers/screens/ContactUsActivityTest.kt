/*
 * Starts the contact screen, taps each of its three contact views and checks the action and data
 * of the intent each one starts. Then it makes intent resolution fail and checks the dialer
 * fallback.
 */
package com.lorlato.karampoojaastrologers.screens

import android.content.Intent
import android.view.View

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The mail, dial and WhatsApp intents. */
class ContactUsActivityTest : AppTestBase() {

    @Test
    fun opensMailDialAndWhatsApp() {
        val activity = start(ContactUsActivity::class.java).get()
        val expected = listOf(
            R.id.button to (Intent.ACTION_SENDTO to "mailto:support@contact.example"),
            R.id.imageView53 to (Intent.ACTION_DIAL to "tel:910000000000"),
            R.id.imageView54 to (Intent.ACTION_VIEW to "https://wa.me/910000000000")
        )
        // Each pair is compared as action to data string, so a wrong scheme or number fails with
        // both values shown.
        for ((view, intent) in expected) {
            activity.findViewById<View>(view).performClick()
            val started = nextStarted()
            assertEquals(intent, started.action to started.dataString)
        }
        // Without a dialer, as on a tablet, the call icon tells so instead of crashing.
        shadowOf(app).checkActivities(true)
        activity.findViewById<View>(R.id.imageView53).performClick()
        assertEquals("No dialer app found", ShadowToast.getTextOfLatestToast())
    }
}
