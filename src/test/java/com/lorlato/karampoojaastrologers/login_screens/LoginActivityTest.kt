/*
 * Drives LoginActivity's Next button through three cases in order: an empty field, a number the
 * picked country rejects, and a valid one. Refusals are read from the latest toast and must start
 * no activity. The valid number reaches OtpActivity in full international form under the "phone"
 * extra.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.widget.Button
import android.widget.EditText

import com.hbb20.CountryCodePicker
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The phone number is checked for the picked country before the OTP screen opens. */
class LoginActivityTest : AppTestBase() {

    @Test
    fun validNumberOpensOtpScreen() {
        val login = start(LoginActivity::class.java).get()
        val phone = login.findViewById<EditText>(R.id.editTextPhone)
        val next = login.findViewById<Button>(R.id.button)

        next.performClick()
        // An empty field is refused before any country check.
        assertEquals("Enter Phone Number", ShadowToast.getTextOfLatestToast())

        // An Indian mobile number is no number in the United States.
        phone.setText("9876543210")
        login.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("US")
        next.performClick()
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast())
        // nextStartedActivity consumes the queue and is null when nothing was started, so a
        // refusal leaves it null.
        assertNull(shadowOf(app).nextStartedActivity)

        login.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("IN")
        next.performClick()
        val otp = nextStarted()
        assertEquals(OtpActivity::class.java.name, otp.component?.className)
        // The extra joins the picked country's code with the typed digits: +91 and 9876543210.
        assertEquals("+919876543210", otp.getStringExtra("phone"))
    }
}
