/*
 * Checks that back on ProcessActivity finishes the whole task affinity. The Config installs
 * AffinityShadow over Activity, so a finishAffinity call sets a flag and then runs the normal
 * shadow behaviour. The test reads the flag back with Shadow.extract.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.app.Activity
import android.view.KeyEvent

import com.lorlato.karampoojaastrologers.AppTestBase

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity

/** Back on the approval wait closes the whole task, not only this screen. */
@Config(shadows = [ProcessActivityTest.AffinityShadow::class])
class ProcessActivityTest : AppTestBase() {

    /** Robolectric keeps no task, so finishAffinity is seen by recording the call. */
    @Implements(Activity::class)
    class AffinityShadow : ShadowActivity() {
        /**
         * One flag per activity; it starts false and is set on the first finishAffinity call.
         */
        var affinityFinished = false

        @Implementation
        override fun finishAffinity() {
            affinityFinished = true
            // Calling super keeps Robolectric's normal finishing, which is why isFinishing turns
            // true.
            super.finishAffinity()
        }
    }

    @Test
    fun backClosesTheTask() {
        val process = start(ProcessActivity::class.java).get()
        // Both key down and key up are dispatched because Activity handles back on key up.
        process.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        process.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(Shadow.extract<AffinityShadow>(process).affinityFinished)
        assertTrue(process.isFinishing)
    }
}
