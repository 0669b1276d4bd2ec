/*
 * Shows support contact options: the mail address fills a text field, and three controls hand off
 * to other apps through intents for email, the phone dialer and a WhatsApp chat link. Each launch
 * is wrapped so that a missing handler shows a toast instead of crashing.
 */
package com.lorlato.karampoojaastrologers.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lorlato.karampoojaastrologers.R

class ContactUsActivity : AppCompatActivity() {

    private var mailId = "support@contact.example"
    private var phoneNumber = "910000000000"

    private lateinit var etContactMail: EditText
    private lateinit var btMail: Button

    private lateinit var imgCall: ImageView
    private lateinit var imgWhatsapp: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        findViewById<ImageView>(R.id.imageView11).setOnClickListener {
            finish()
        }

        etContactMail = findViewById(R.id.editTextText5)
        etContactMail.setText(mailId)

        btMail = findViewById(R.id.button)

        btMail.setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the choice to email apps; subject and body
            // start empty.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$mailId")
                putExtra(Intent.EXTRA_SUBJECT, "")
                putExtra(Intent.EXTRA_TEXT, "")
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "No email app found", Toast.LENGTH_SHORT).show()
            }
        }

        imgCall = findViewById(R.id.imageView53)

        imgCall.setOnClickListener {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user
            // still places the call.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$phoneNumber")
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "No dialer app found", Toast.LENGTH_SHORT).show()
            }
        }



        imgWhatsapp = findViewById(R.id.imageView54)

        // The wa.me link is an https URL, so a browser can open it without WhatsApp; the toast
        // appears only if nothing handles it, and this catch takes any exception, not just a
        // missing activity.
        imgWhatsapp.setOnClickListener {
            val url = "https://wa.me/$phoneNumber"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
