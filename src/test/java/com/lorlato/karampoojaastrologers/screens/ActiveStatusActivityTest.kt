/*
 * Checks that ActiveStatusActivity shows astro_1's online state from the backend and sends
 * changeactivestatus when the switch is toggled. The test waits for the switch to become checked
 * before it reads the label. After the toggle it checks the request, the label and the backend
 * record.
 */
package com.lorlato.karampoojaastrologers.screens

import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The screen shows the server's status and a toggle sends changeactivestatus. */
class ActiveStatusActivityTest : AppTestBase() {

    @Test
    fun showsServerStatusAndSendsToggle() {
        signIn("astro_1")
        val activity = start(ActiveStatusActivity::class.java).get()
        val switch = activity.findViewById<SwitchCompat>(R.id.switch1)
        val status = activity.findViewById<TextView>(R.id.textView26)
        waitUntil { switch.isChecked }
        assertEquals("You Are Online", status.text.toString())

        // A click toggles the switch as a user tap would.
        switch.performClick()
        waitUntil {
            // Any matching request passes; isOnline is read as a string, so the text "false" is
            // compared.
            backend.requests().any {
                it["path"].asString == "changeactivestatus" && it["params"].asJsonObject["isOnline"].asString == "false"
            }
        }
        assertEquals("You Are Offline", status.text.toString())
        // The backend record itself must now be offline.
        assertFalse(backend.astrologer("astro_1")["isOnline"].asBoolean)
    }
}
