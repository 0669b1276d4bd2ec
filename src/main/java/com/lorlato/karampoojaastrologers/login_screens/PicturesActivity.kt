/*
 * Lets the user pick three images into three slots and then saves them before moving on to
 * MoreInfoActivity. Tapping a slot checks for the storage read permission only below Android 13,
 * records which slot was tapped in currentImageType, and opens either the system photo picker or
 * an ACTION_PICK gallery intent. Each launcher's callback reads currentImageType to decide which
 * URI field and ImageView get the result. Both launchers are registered as field initializers, so
 * they exist before the activity starts, which registerForActivityResult requires. The Next button
 * goes ahead only once all three URIs are set.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lorlato.karampoojaastrologers.R

class PicturesActivity : AppCompatActivity() {
    /**
     * Each URI stays null until its slot gets a picked image, and the Next button treats null as
     * that slot still being missing.
     */
    private var mUri1: Uri?=null
    private var mUri2: Uri?=null
    private var mUri3: Uri?=null
    private lateinit var image2:ImageView
    private lateinit var image3:ImageView
    private lateinit var image1:ImageView
    /**
     * Holds "image1", "image2" or "image3" from the most recent openImagePicker call; a result
     * arriving with any other value matches no branch and is dropped.
     */
    private var currentImageType: String? = null

    // Gallery launcher for Android 13+
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // Picks the slot from the key saved before launch, so a result always goes to the
                // view that was tapped last.
                if (currentImageType == "image1") {
                    image1.setImageURI(uri)
                    mUri1 = uri
                } else if (currentImageType == "image2") {
                    image2.setImageURI(uri)
                    mUri2 = uri
                } else if (currentImageType == "image3") {
                    image3.setImageURI(uri)
                    mUri3 = uri
                }
            } else {
                // A null URI means the picker was closed without choosing, and the slot keeps any
                // image it already had.
                Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show()
            }
        }

    // Gallery launcher for Android 12 and below
    private val pickFromGalleryLegacy =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // The null check on result.data just above means this value is never null here.
                val data = result.data!!
                val imageUri = data.data

                // A cancelled pick or an empty result is ignored with no toast, unlike the Android
                // 13+ path.
                if (imageUri != null) {
                    if (currentImageType == "image1") {
                        mUri1 = imageUri
                        image1.setImageURI(imageUri)
                    } else if (currentImageType == "image2") {
                        mUri2 = imageUri
                        image2.setImageURI(imageUri)
                    } else if (currentImageType == "image3") {
                        mUri3 = imageUri
                        image3.setImageURI(imageUri)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pictures)

         image1 = findViewById(R.id.imageView9)
         image2 = findViewById(R.id.imageView9x)
         image3 = findViewById(R.id.imageView9e)

        // Each view passes its own slot key, which ends up in currentImageType.
        image1.setOnClickListener { checkAndRequestPermissions("image1") }
        image2.setOnClickListener { checkAndRequestPermissions("image2") }
        image3.setOnClickListener { checkAndRequestPermissions("image3") }

        val nextButton = findViewById<Button>(R.id.button)
        nextButton.setOnClickListener {
            // The slots are checked in order and only the first missing one is reported; for
            // example, with images 1 and 3 missing, only "Select Image 1" is shown.
            when {
                mUri1 == null -> Toast.makeText(this, "Select Image 1", Toast.LENGTH_SHORT).show()
                mUri2 == null -> Toast.makeText(this, "Select Image 2", Toast.LENGTH_SHORT).show()
                mUri3 == null -> Toast.makeText(this, "Select Image 3", Toast.LENGTH_SHORT).show()
                else -> {
                    // The URIs are stored as strings under imageOne, imageTwo and imageThree in
                    // MyAppPrefs; apply writes them in the background without blocking this click.
                    val sharedPref: SharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
                    val editor: SharedPreferences.Editor = sharedPref.edit()
                    editor.putString("imageOne", mUri1.toString())
                    editor.putString("imageTwo", mUri2.toString())
                    editor.putString("imageThree", mUri3.toString())
                    editor.apply()

                    // This is reached only when all three URIs are set.
                    val intent = Intent(this, MoreInfoActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    private fun checkAndRequestPermissions(imageType: String) {
        // Below API 33 the gallery read needs READ_EXTERNAL_STORAGE; when it is not granted, the
        // request is made and the picker is not opened on this tap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
            } else {
                openImagePicker(imageType)
            }
        } else {
            // On API 33 and above, the system photo picker is used, and no runtime permission is
            // requested first.
            openImagePicker(imageType)
        }
    }

    private fun openImagePicker(imageType: String) {
        // This must be set before launching, because both result callbacks read it to place the
        // returned URI.
        currentImageType = imageType
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickMedia.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } else {
            // This opens the gallery on external image media, and the chosen item comes back in
            // pickFromGalleryLegacy.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickFromGalleryLegacy.launch(intent)
        }
    }
}
