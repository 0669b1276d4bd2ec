/*
 * Collects the new astrologer's name, email, birth date, gender and profile picture, checks that
 * none is missing, saves them to shared preferences and moves on to LanguageActivity. The picture
 * comes from one of two launchers chosen by API level. Android 13 and above use the system photo
 * picker. Lower levels use the ACTION_PICK gallery intent, once read-storage permission is held.
 * Both launchers put the chosen URI in mUri and show it in imgProfile, and the Next handler treats
 * a null mUri as no picture. The date and gender fields are filled only through their dialogs.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lorlato.karampoojaastrologers.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * First sign-up step for a phone number the server does not know. OtpActivity stores that number
 * under "phone_number" after a right code; this screen adds name, email, date of birth, gender and
 * the profile picture's URI to "MyAppPrefs".
 */
class RegisterActivity : AppCompatActivity() {
    /**
     * Set only by the two gallery callbacks; it stays null until a picture is chosen, and Next
     * refuses to continue while it is null.
     */
    private var mUri: Uri? = null
    private lateinit var etName: EditText
    private lateinit var etEmail: EditText
    private lateinit var etDob: EditText
    private lateinit var tvGender: TextView
    private lateinit var imgProfile: ImageView
    private lateinit var btNext: Button

    // Gallery launcher for Android 13+
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                imgProfile.setImageURI(uri)
                mUri = uri
            } else {
                Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show()
            }
        }

    // Gallery launcher for Android 12 and below
    private val pickFromGalleryLegacy =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // The picked image's content URI arrives as the result intent's data.
                val imageUri = result.data!!.data

                // As in PicturesActivity, an OK result without a URI is ignored silently.
                if (imageUri != null) {
                    mUri = imageUri
                    imgProfile.setImageURI(imageUri)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        etName = findViewById(R.id.editTextText)
        etEmail = findViewById(R.id.editTextTextx)
        etDob = findViewById(R.id.editTextText3)
        tvGender = findViewById(R.id.textView62)
        imgProfile = findViewById(R.id.profileImage)
        btNext = findViewById(R.id.button)

        imgProfile.setOnClickListener { checkAndRequestPermissions() }
        etDob.setOnClickListener { showDatePicker() }
        tvGender.setOnClickListener { showGenderDialog() }

        btNext.setOnClickListener {
            val name = etName.text.toString().trim()
            val email = etEmail.text.toString().trim()
            val dob = etDob.text.toString().trim()
            // The gender check below fails only if the text view's current text is empty, so it
            // passes as soon as the view holds any text.
            val gender = tvGender.text.toString().trim()

            // The checks run in order, so only the first missing field is reported per tap.
            if (name.isEmpty()) {
                Toast.makeText(this, "Enter Your Name", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (email.isEmpty()) {
                Toast.makeText(this, "Enter Your Email", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (dob.isEmpty()) {
                Toast.makeText(this, "Select Your Date of Birth", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (gender.isEmpty()) {
                Toast.makeText(this, "Select Your Gender", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (mUri == null) {
                Toast.makeText(this, "Select Profile Image", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // PricingActivity reads these keys back and turns "userProfile" into the
            // "profileImage" multipart part.
            val sharedPref: SharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.putString("userName", name)
            editor.putString("userEmail", email)
            editor.putString("userDob", dob)
            editor.putString("userGender", gender)
            // Stored as the URI's string form, so a reader must parse it back into a Uri.
            editor.putString("userProfile", mUri.toString())
            // apply() writes to disk in the background, but the new values are already visible to
            // any later read of the same preferences.
            editor.apply()

            startActivity(Intent(this, LanguageActivity::class.java))
        }
    }

    /**
     * Opens on today's date and writes the chosen day as "yyyy-MM-dd", e.g. "1990-04-23".
     */
    private fun showDatePicker() {
        // One Calendar supplies the dialog's starting date and then receives the picked one, so
        // format sees the chosen day.
        val calendar = Calendar.getInstance()

        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                calendar.set(Calendar.YEAR, year)
                // The picker's month is zero-based, as Calendar.MONTH is, so it is set unchanged.
                // For example, 3 means April and is formatted as "04".
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)

                etDob.setText(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // A birth date cannot lie in the future.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    private fun showGenderDialog() {
        // The dialog returns an index into this same array, so the stored gender is always one of
        // these three strings.
        val genders = arrayOf("Male", "Female", "Other")

        AlertDialog.Builder(this)
            .setTitle("Select Gender")
            .setItems(genders) { _, which ->
                tvGender.text = genders[which]
            }
            .show()
    }

    private fun checkAndRequestPermissions() {
        // Below API 33 the gallery needs read-storage permission. If it is not yet granted, it is
        // requested with code 101 and no picker opens on this tap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Checked on every tap, so once the permission is granted, a tap goes straight to the
            // picker.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
            } else {
                openImagePicker()
            }
        } else {
            openImagePicker()
        }
    }

    private fun openImagePicker() {
        // On API 33+ the system photo picker is used, limited to images, and no storage permission
        // is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickMedia.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } else {
            // ACTION_PICK on the external images collection returns the picked image's content
            // URI, which pickFromGalleryLegacy reads from the result data.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickFromGalleryLegacy.launch(intent)
        }
    }
}
