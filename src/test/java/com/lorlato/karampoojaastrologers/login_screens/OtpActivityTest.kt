/*
 * Tests OtpActivity by reading the code out of the backend's SMS outbox, typing it and following
 * where the app goes. Each screen is built with the same "phone" extra LoginActivity sends, and
 * starting it sends an SMS. Routing depends on the account found for the number: an existing
 * account goes to HomeActivity, astro_2 to ProcessActivity, and an unknown number to
 * RegisterActivity. Each route leaves different values in prefs. A wrong code must be refused
 * before any account lookup, and resending repeats the same code after a 30 second wait.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.screens.HomeActivity
import com.otpview.OTPTextView

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The code sent by SMS signs the phone in and routes it by its account. */
class OtpActivityTest : AppTestBase() {

    private fun otpScreen(phone: String): OtpActivity =
        start(OtpActivity::class.java, Intent(app, OtpActivity::class.java).putExtra("phone", phone)).get()

    /** The code in the last SMS sent to [phone], as the gateway stand-in received it. */
    private fun smsCode(phone: String): String {
        // The SMS is sent asynchronously after the screen starts, so the outbox is polled first.
        waitUntil { backend.smsOutbox().any { it["numbers"].asString == phone } }
        // last, not first: earlier screens and resends add messages for the same number.
        val sms = backend.smsOutbox().last { it["numbers"].asString == phone }
        // Takes the four digits between "is " and a period, so "...is 4821." yields "4821"; a
        // message of any other shape makes !! throw.
        return Regex("is (\\d{4})\\.").find(sms["message"].asString)!!.groupValues[1]
    }

    /** Types the code the SMS brought, taps Verify and returns the screen the app opens. */
    private fun verify(phone: String): String? {
        val otp = otpScreen(phone)
        otp.findViewById<OTPTextView>(R.id.otp_view).setText(smsCode(phone))
        otp.findViewById<Button>(R.id.button_otp).performClick()
        return nextStarted().component?.className
    }

    @Test
    fun rightCodeRoutesByAccount() {
        assertEquals(HomeActivity::class.java.name, verify("+919876543210"))
        assertEquals("astro_1", prefs.getString("userId", null))
        assertEquals("Ravi Shastri Sharma", prefs.getString("userName", null))

        // astro_2 goes to ProcessActivity, the approval wait, yet its id and name are still
        // stored.
        assertEquals(ProcessActivity::class.java.name, verify("+919812345678"))
        assertEquals("astro_2", prefs.getString("userId", null))
        assertEquals("Meera Joshi", prefs.getString("userName", null))

        // Clearing prefs keeps astro_2's stored id from satisfying the unknown number's null
        // check.
        prefs.edit().clear().commit()
        assertEquals(RegisterActivity::class.java.name, verify("+919123456780"))
        assertEquals("+919123456780", prefs.getString("phone_number", null))
        // An unknown number stores only the phone, for RegisterActivity to pick up.
        assertNull(prefs.getString("userId", null))
    }

    @Test
    fun wrongCodeIsRefused() {
        // No number skips the check, not even one the code once let through.
        for (phone in listOf("+919876543210", "5550100123")) {
            // Reset so the toast read belongs to this pass of the loop.
            ShadowToast.reset()
            val otp = otpScreen(phone)
            // Picks a code that always differs from the real one.
            val wrong = if (smsCode(phone) == "1000") "1001" else "1000"
            otp.findViewById<OTPTextView>(R.id.otp_view).setText(wrong)
            otp.findViewById<Button>(R.id.button_otp).performClick()
            assertEquals("Invalid Otp", ShadowToast.getTextOfLatestToast())
            // Runs any delayed navigation before checking that nothing was started.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(app).nextStartedActivity)
        }
        // A refused code must never lead to the phone lookup.
        assertTrue(backend.requests().none { it["path"].asString == "getastrologerbyphone" })
    }

    @Test
    fun resendSendsTheCodeAgainAfter30Seconds() {
        val otp = otpScreen("+919876543210")
        val code = smsCode("+919876543210")
        val resend = otp.findViewById<TextView>(R.id.textView9)

        resend.performClick()
        // The first resend makes the second SMS, and the link stays disabled while the countdown
        // runs.
        waitUntil { backend.smsOutbox().size == 2 }
        assertFalse(resend.isEnabled)

        // Advances the main looper clock by 30 s so the countdown ends and restores the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("RESEND OTP", resend.text.toString())
        assertTrue(resend.isEnabled)
        resend.performClick()
        waitUntil { backend.smsOutbox().size == 3 }
        // The resent code equals the first, so resending repeats the code rather than issuing a
        // new one.
        assertEquals(code, smsCode("+919876543210"))
    }
}
