/*
 * Collects a required bio and a required experience entry, stores both in the shared MyAppPrefs
 * file, and continues to PoojaRegActivity. The fields are checked in order, so each tap reports
 * only the first empty one.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lorlato.karampoojaastrologers.R

class MoreInfoActivity : AppCompatActivity() {
    private lateinit var etBio: EditText
    private lateinit var etExp: EditText
    private lateinit var btNext: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_info)

        etBio = findViewById(R.id.editTextText2x)
        etExp = findViewById(R.id.editTextText2)
        btNext = findViewById(R.id.button)

        btNext.setOnClickListener {
            val bio = etBio.text.toString().trim()
            // Both values are trimmed, so input made only of spaces counts as empty; experience is
            // kept as free text with no numeric check.
            val exp = etExp.text.toString().trim()

            if (bio.isEmpty()) {
                Toast.makeText(this, "Enter Your Bio", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (exp.isEmpty()) {
                Toast.makeText(this, "Enter Your Experience", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // ✅ Save Bio & Exp to SharedPreferences
            val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("userBio", bio)   // store bio with key "userBio"
            editor.putString("userExp", exp)   // store experience with key "userExp"
            // apply writes to disk in the background, but later screens that read these keys from
            // MyAppPrefs see the new values at once.
            editor.apply()

            // Navigate to next screen
            startActivity(Intent(this, PoojaRegActivity::class.java))
        }
    }
}
