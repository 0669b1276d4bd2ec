/*
 * Checks that the application set up Firebase from the app's own resources, and ZEGO push with FCM
 * bound to this application. It then drives a Login-to-Otp transition by hand, in Android's
 * callback order, so the activity tracker and the foreground flag can be checked after each step.
 */
package com.lorlato.karampoojaastrologers

import android.widget.Button
import android.widget.EditText

import com.google.firebase.FirebaseApp
import com.lorlato.karampoojaastrologers.login_screens.LoginActivity
import com.lorlato.karampoojaastrologers.login_screens.OtpActivity
import com.lorlato.karampoojaastrologers.services.ActivityTracker

import im.zego.zpns.ZPNsManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The app starts Firebase and ZEGO push, and tracks the resumed activity. */
class MyApplicationTest : AppTestBase() {

    @Test
    fun startsPushAndFollowsTheResumedActivity() {
        assertEquals(app.getString(R.string.google_app_id), FirebaseApp.getInstance().options.applicationId)
        assertTrue(ZPNsManager.getPushConfig().isFCMPushEnabled)
        assertSame(app, ZPNsManager.getInstance().application)

        // Login opens Otp; Android pauses Login, brings Otp up, then stops Login.
        val login = start(LoginActivity::class.java)
        // Entering a number and clicking makes Login start OtpActivity. That intent is built into
        // a controller rather than started automatically.
        login.get().findViewById<EditText>(R.id.editTextPhone).setText("9876543210")
        login.get().findViewById<Button>(R.id.button).performClick()
        val otp = Robolectric.buildActivity(OtpActivity::class.java, nextStarted())
        login.pause()
        otp.create().start().postCreate(null).resume().postResume()
        // Login is stopped only after Otp resumes, so the tracker must keep Otp as current even
        // though Login's stop arrives last.
        login.stop()
        assertEquals(OtpActivity::class.java.name, ActivityTracker.currentActivity)
        assertTrue(MyApplication.isAppInForeground)

        // With Otp stopped and nothing else resumed, the tracker must be cleared and the app must
        // report being in the background.
        otp.pause().stop()
        assertNull(ActivityTracker.currentActivity)
        assertFalse(MyApplication.isAppInForeground)
    }
}
