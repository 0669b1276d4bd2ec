/*
 * Starts the incoming call activity and checks its label text, and that it asks to show over the
 * lock screen and to turn the screen on.
 */
package com.lorlato.karampoojaastrologers

import android.view.WindowManager
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The incoming call screen shows its layout over the lock screen and wakes the screen. */
class IncomingCallActivityTest : AppTestBase() {

    @Test
    fun opensOverTheLockScreen() {
        val activity = start(IncomingCallActivity::class.java).get()
        assertEquals("Incoming call", activity.findViewById<TextView>(R.id.textView).text.toString())
        // The request is checked twice: once through the activity setters, as the shadow records
        // them, and once through the window flags. Both forms must be present.
        assertTrue(shadowOf(activity).showWhenLocked && shadowOf(activity).turnScreenOn)
        val flags = activity.window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED != 0)
        assertTrue(flags and WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON != 0)
    }
}
