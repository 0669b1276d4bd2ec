/*
 * Collects a phone number alongside a country picker, checks it with libphonenumber, and passes
 * the normalized number to OtpActivity. The typed digits are read against the region the picker
 * shows at the moment of the tap, so the same input can be valid for one country and invalid for
 * another. Blank, unparsable and parsable-but-invalid input each get their own message.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.hbb20.CountryCodePicker
import com.lorlato.karampoojaastrologers.R

class LoginActivity : AppCompatActivity() {
    private var countryCode = "+91"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val ccp = findViewById<CountryCodePicker>(R.id.ccp)
        val etPhone = findViewById<EditText>(R.id.editTextPhone)
       countryCode = ccp.selectedCountryCodeWithPlus.toString()
        ccp.setOnCountryChangeListener {
            countryCode = ccp.selectedCountryCodeWithPlus.toString()
        }

        findViewById<Button>(R.id.button).setOnClickListener {
            // Blank input is rejected here, before any parsing, with its own message.
            val phone = etPhone.text.toString().trim()
            val iso = ccp.selectedCountryNameCode   // e.g., "IN"
            if (phone.isEmpty()) {
                Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val phoneUtil = PhoneNumberUtil.getInstance()

            try {
                // Parsing is relative to the picker's region, so local digits need no country
                // prefix; input that cannot be read as a number throws NumberParseException, which
                // is caught below.
                val number = phoneUtil.parse(phone, iso)

                // A number can parse and still fail validation, for example when it has too few
                // digits for that region; that case gets a separate message.
                if (phoneUtil.isValidNumber(number)) {
                    // E.164 joins the country code and the national number with no spaces, e.g.
                    // "98765 43210" with region "IN" becomes "+919876543210".
                    val e164 = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
                    Log.d("PHONE", "Valid phone: $e164")

                    val intent = Intent(this, OtpActivity::class.java)
                    // OtpActivity reads this same "phone" key.
                    intent.putExtra("phone", e164)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "Invalid phone number", Toast.LENGTH_SHORT).show()
                }

            } catch (e: NumberParseException) {
               Toast.makeText(this, "Invalid number format", Toast.LENGTH_SHORT).show()
            }
        }

    }
}
