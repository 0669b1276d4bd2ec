/*
 * Shows the signed-in astrologer's profile and lets them edit it. The profile is loaded from the
 * server using the user id kept in shared preferences. Each field is edited in its own bottom
 * sheet, and the value is sent back only when Update is tapped. The text views act as the form's
 * state: sheets write confirmed values into them and Update reads them back, while languageList
 * and skillList hold the selections that preselect chips. The profile picture works separately:
 * once picked it is copied to a cache file and uploaded at once, and then the profile is reloaded.
 * Update is refused until the first load has returned data, and the skills sheet only has chips
 * once getSkills has returned.
 */
package com.lorlato.karampoojaastrologers.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import com.lorlato.karampoojaastrologers.classes.SkillItem

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

class EditProfileActivity : AppCompatActivity() {

    /**
     * Last image the user picked. Either picker callback sets it just before calling
     * updateProfile, which reads it.
     */
    private var mUri1: Uri? = null
    /**
     * Languages that preselect chips in the language sheet, compared ignoring case. Filled from
     * the server in getAstrologerById and replaced on each confirmed selection.
     */
    private val languageList = mutableListOf<String>()
    /**
     * Skills that preselect chips in the skills sheet. Filled and replaced the same way as
     * languageList.
     */
    private val skillList = mutableListOf<String>()
    /**
     * Skill catalog from getSkills, used to build the skills sheet's chips. It is only appended
     * to, so if that call has not returned or has failed, the sheet shows no chips.
     */
    private val skills = mutableListOf<SkillItem>()
    /** Set once getAstrologerById has filled the fields, so Update never sends them blank. */
    private var profileLoaded = false

    private lateinit var tvName:TextView
    private lateinit var tvEmail:TextView
    private lateinit var tvBio:TextView
    private lateinit var tvExp:TextView
    private lateinit var tvLanguages:TextView
    private lateinit var tvSkills:TextView
    private lateinit var imgProfile:ImageView

    private lateinit var nameCons:ConstraintLayout
    private lateinit var emailCons:ConstraintLayout
    private lateinit var bioCons:ConstraintLayout
    private lateinit var languageCons:ConstraintLayout
    private lateinit var skillCons:ConstraintLayout
    private lateinit var expCons:ConstraintLayout

    private lateinit var btUpdate:Button
    private lateinit var imgBack:ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        tvName = findViewById(R.id.editTextText3x)
        tvEmail = findViewById(R.id.editTextText3xe)
        tvBio = findViewById(R.id.editTextText3xb)
        tvLanguages = findViewById(R.id.editTextText3xL)
        tvSkills = findViewById(R.id.editTextText3xS)
        tvExp = findViewById(R.id.editTextText3xI)
        imgProfile = findViewById(R.id.imageView14)

        // Both requests start here, and their callbacks touch only the views assigned above. The
        // callbacks run later on the main thread, so the views they write to are already
        // initialised.
        getAstrologerById()
        getSkills()

        nameCons = findViewById(R.id.constraintLayout4)
        emailCons = findViewById(R.id.constraintLayout4e)
        bioCons = findViewById(R.id.constraintLayout4b)
        languageCons = findViewById(R.id.constraintLayout4L)
        skillCons = findViewById(R.id.constraintLayout4S)
        expCons = findViewById(R.id.constraintLayout4I)
        btUpdate = findViewById(R.id.button_otp3)
        imgBack = findViewById(R.id.imageView11)

        imgBack.setOnClickListener {
            finish()
        }

        imgProfile.setOnClickListener {
            checkAndRequestPermissions()
        }

        nameCons.setOnClickListener {
            // A new dialog and view are inflated on every tap, prefilled from the name currently
            // shown. A value that is blank after trimming keeps the sheet open and shows an error.
            val dialog = BottomSheetDialog(this)
            val sheetView = layoutInflater.inflate(R.layout.edit_profile_text_sheet, null)

            val tvTitle = sheetView.findViewById<TextView>(R.id.textView63)
            val etName = sheetView.findViewById<EditText>(R.id.editTextText3x)
            val btConfirm = sheetView.findViewById<Button>(R.id.button_otp2)

            tvTitle.text = "Update Your Name"
            etName.setText(tvName.text.toString())

            btConfirm.setOnClickListener {
                val name = etName.text.toString().trim()

                if (name.isNotEmpty()) {
                    tvName.text = name
                    dialog.dismiss()
                } else {
                    etName.error = "Name cannot be empty"
                }
            }

            dialog.setContentView(sheetView)
            dialog.show()
        }

        // Reuses the single-text sheet. The only check is that the trimmed email is non-empty; the
        // confirmed value is shown but is not sent until Update.
        emailCons.setOnClickListener {
            val dialog = BottomSheetDialog(this)
            val sheetView = layoutInflater.inflate(R.layout.edit_profile_text_sheet, null)

            val tvTitle = sheetView.findViewById<TextView>(R.id.textView63)
            val etName = sheetView.findViewById<EditText>(R.id.editTextText3x)
            val btConfirm = sheetView.findViewById<Button>(R.id.button_otp2)

            tvTitle.text = "Update Your Email"

            etName.setText(tvEmail.text.toString())

            btConfirm.setOnClickListener {
                val email = etName.text.toString().trim()

                if (email.isNotEmpty()) {
                    tvEmail.text = email
                    dialog.dismiss()
                } else {
                    etName.error = "email cannot be empty"
                }
            }

            dialog.setContentView(sheetView)
            dialog.show()
        }

        bioCons.setOnClickListener {

            val dialog = BottomSheetDialog(this)
            val sheetView = layoutInflater.inflate(R.layout.edit_profile_text_sheet, null)

            val tvTitle = sheetView.findViewById<TextView>(R.id.textView63)
            val etBio = sheetView.findViewById<EditText>(R.id.editTextText3x)
            val btConfirm = sheetView.findViewById<Button>(R.id.button_otp2)

            tvTitle.text = "Update Your Bio"

            // Make editor multi-line
            etBio.apply {
                // Lets the shared single-line editor wrap and take line breaks for the bio.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                setSingleLine(false)

                // between 3 and 5 visible lines
                minLines = 3
                maxLines = 5

                // Anchors text to the top-left so a short bio does not sit vertically centred in
                // the taller box.
                gravity = Gravity.TOP or Gravity.START
            }

            etBio.setText(tvBio.text.toString())

            btConfirm.setOnClickListener {
                val bio = etBio.text.toString().trim()

                if (bio.isNotEmpty()) {
                    tvBio.text = bio
                    dialog.dismiss()
                } else {
                    etBio.error = "bio cannot be empty"
                }
            }

            dialog.setContentView(sheetView)
            dialog.show()
        }

        languageCons.setOnClickListener {
            val context = this

            val dialog = BottomSheetDialog(context)
            val sheetView = layoutInflater.inflate(R.layout.edit_profile_list_sheet, null)

            val tvTitle = sheetView.findViewById<TextView>(R.id.textView63)
            val chipGroup = sheetView.findViewById<ChipGroup>(R.id.chipGroupLanguages)
            val btConfirm = sheetView.findViewById<Button>(R.id.button_otp2)

            tvTitle.text = "Update Your Languages"

            // Clear old chips
            chipGroup.removeAllViews()

            // The choices are this fixed list of eight. A saved language outside it gets no chip,
            // and confirming replaces languageList with the checked chips only, so such a language
            // is dropped.
            val languages = listOf(
                "English", "Odia", "Hindi", "Urdu",
                "Kannada", "Gujarati", "Sindhi", "Telugu"
            )

            for (lang in languages) {

                val chip = Chip(context).apply {
                    text = lang
                    isCheckable = true
                    isCheckedIconVisible = false

                    // apply selector
                    setChipBackgroundColorResource(R.color.chip_selector)
                    setTextColor(
                        ContextCompat.getColorStateList(context, R.color.chip_text_selector)
                    )

                    // preselect the shown languages: saved, or last confirmed
                    isChecked = languageList.any {
                        it.equals(lang, ignoreCase = true)
                    }
                }

                chipGroup.addView(chip)
            }

            // Confirm button
            btConfirm.setOnClickListener {

                // Writes the selectedLanguages field (declared at the bottom) with the checked
                // chip texts, in chip order. For example, checking Hindi then English gives
                // ["English", "Hindi"], shown as "English, Hindi".
                selectedLanguages = chipGroup.children
                    .filterIsInstance<Chip>()
                    .filter { it.isChecked }
                    .map { it.text.toString() }
                    .toList()

                // With nothing checked, the sheet stays open and the shown value and list are
                // unchanged.
                if (selectedLanguages.isNotEmpty()) {

                    tvLanguages.text = selectedLanguages.joinToString(", ")
                    // Replacing the list makes the next opening of the sheet preselect exactly
                    // what was confirmed here.
                    languageList.clear()
                    languageList.addAll(selectedLanguages)

                    dialog.dismiss()

                } else {
                    Toast.makeText(this, "Please select at least one language", Toast.LENGTH_SHORT).show()
                }
            }

            dialog.setContentView(sheetView)
            dialog.show()
        }

        skillCons.setOnClickListener {
            val context = this

            val dialog = BottomSheetDialog(context)
            val sheetView = layoutInflater.inflate(R.layout.edit_profile_list_sheet, null)

            val tvTitle = sheetView.findViewById<TextView>(R.id.textView63)
            val chipGroup = sheetView.findViewById<ChipGroup>(R.id.chipGroupLanguages)
            val btConfirm = sheetView.findViewById<Button>(R.id.button_otp2)

            tvTitle.text = "Update Your Skills"

            // Clear old views
            chipGroup.removeAllViews()

            // One chip per catalog item, using its skills text.
            for (skill in skills) {

                val chip = Chip(context).apply {
                    text = skill.skills
                    isCheckable = true
                    isCheckedIconVisible = false

                    // Apply selector
                    setChipBackgroundColorResource(R.color.chip_selector)
                    setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_selector))

                    // preselect the shown skills: saved, or last confirmed
                    isChecked = skillList.any {
                        it.equals(skill.skills, ignoreCase = true)
                    }
                }

                chipGroup.addView(chip)
            }

            // Confirm button
            btConfirm.setOnClickListener {

                // Writes the selectedSkill field with the checked chip texts, following the same
                // rules as the language sheet.
                selectedSkill = chipGroup.children
                    .filterIsInstance<Chip>()
                    .filter { it.isChecked }
                    .map { it.text.toString() }
                    .toList()

                if (selectedSkill.isNotEmpty()) {

                    tvSkills.text = selectedSkill.joinToString(", ")
                    // Keeps the next opening's preselection in step with what is shown.
                    skillList.clear()
                    skillList.addAll(selectedSkill)

                    dialog.dismiss()

                } else {
                    Toast.makeText(this, "Please select at least one skill", Toast.LENGTH_SHORT).show()
                }
            }

            dialog.setContentView(sheetView)
            dialog.show()
        }

        expCons.setOnClickListener {

            val context = this

            val dialog = BottomSheetDialog(context)
            val sheetView = layoutInflater.inflate(R.layout.edit_profile_list_sheet, null)

            val tvTitle = sheetView.findViewById<TextView>(R.id.textView63)
            val chipGroup = sheetView.findViewById<ChipGroup>(R.id.chipGroupLanguages)
            val btConfirm = sheetView.findViewById<Button>(R.id.button_otp2)

            tvTitle.text = "Update Your Experience"

            chipGroup.removeAllViews()

            // Labels run "1 Year" to "20 Year", and the Update button strips " Year" back off.
            val experienceList = (1..20).map { "$it Year" }

            // A chip is preselected only when its label equals the shown text exactly. For
            // example, "5 Year" checks the fifth chip, while a shown value outside 1 to 20 leaves
            // every chip unchecked.
            val currentValue = tvExp.text.toString()

            for (exp in experienceList) {

                val chip = Chip(context).apply {

                    text = exp
                    isCheckable = true
                    isCheckedIconVisible = false

                    setChipBackgroundColorResource(R.color.chip_selector)
                    setTextColor(ContextCompat.getColorStateList(context, R.color.chip_text_selector))

                    // preselect saved experience
                    isChecked = this.text.toString() == currentValue
                }

                // Single selection logic
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        // uncheck all other chips
                        chipGroup.children.filterIsInstance<Chip>()
                            .filter { it != buttonView }
                            .forEach { it.isChecked = false }
                    } else {
                        // prevent all from being unchecked
                        val isAnyChecked = chipGroup.children.filterIsInstance<Chip>()
                            .any { it != buttonView && it.isChecked }

                        if (!isAnyChecked) {
                            // Re-checking the chip that was just unchecked fires this listener
                            // again with isChecked true. That pass unchecks the others, of which
                            // none are checked, so the group can never be left empty once one chip
                            // is chosen.
                            buttonView.isChecked = true
                        }
                    }
                }

                // The listener is attached after isChecked was set inside apply, so preselecting
                // the saved value does not run the single-selection logic while the group is still
                // partly built.
                chipGroup.addView(chip)
            }

            btConfirm.setOnClickListener {

                // Get the selected chip
                val selectedChip = chipGroup.children
                    .filterIsInstance<Chip>()
                    .firstOrNull { it.isChecked }

                // Null only when no chip was preselected and none has been tapped, because the
                // listener stops the last checked chip from being cleared.
                if (selectedChip != null) {

                    // Stored with the " Year" suffix, in the same form that getAstrologerById
                    // writes.
                    tvExp.text = selectedChip.text.toString()
                    dialog.dismiss()

                } else {
                    Toast.makeText(this, "Please select your experience", Toast.LENGTH_SHORT).show()
                }
            }

            dialog.setContentView(sheetView)
            dialog.show()
        }



        btUpdate.setOnClickListener {
            // profileLoaded stays false until a load returns data, so this prevents sending the
            // empty initial views.
            if (!profileLoaded) {
                Toast.makeText(this, "Profile not loaded yet", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
            // Falls back to "" when no id is saved.
            val userId = prefs.getString("userId", "").toString()

            val fullName = tvName.text.toString().trim()
            val email = tvEmail.text.toString().trim()
            val bio = tvBio.text.toString().trim()

            // "7 Year" becomes "7".
            val industryExperience = tvExp.text.toString()
                .trim()
                .replace(" Year", "")

            // Languages and skills are sent as the comma-joined display text, for example
            // "English, Hindi", not as lists.
            val languages = tvLanguages.text.toString().trim()
            val skillsInput = tvSkills.text.toString().trim()

            Log.d("details", "$userId, $email$bio, $industryExperience, $languages, $skillsInput")

            // Arguments are passed by position: id, name, email, bio, languages, skills,
            // experience. On success the views are left as they are; on failure the error is only
            // logged and the user sees no message.
            RetrofitClient.apiService.editProfileDetails(
                userId,
                fullName,
                email,
                bio,
                languages,
                skillsInput,
                industryExperience
            )
                .enqueue(object : Callback<SimpleResponseApi> {
                    override fun onResponse(
                        call: Call<SimpleResponseApi>,
                        response: Response<SimpleResponseApi>
                    ) {
                        // Success is judged on the HTTP status alone; the response body is not
                        // read.
                        if (response.isSuccessful) {
                            Toast.makeText(
                                applicationContext,
                                "Profile Details Updated",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                        }
                    }

                    override fun onFailure(
                        call: Call<SimpleResponseApi>,
                        t: Throwable
                    ) {
                        Log.e("Remedy", "Failed to load remedies: ${t.message}")
                    }
                })
        }

    }

    /**
     * Fills every view and both selection lists from the server. It runs from onCreate and again
     * after each picture upload, so a reload replaces any edits made in the sheets that were not
     * sent.
     */
    private fun getAstrologerById() {
        val prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val userId = prefs.getString("userId", "").toString()

        RetrofitClient.apiService.getAstrologerById(userId)
            .enqueue(object : Callback<GetUserByPhoneResponse> {
                override fun onResponse(
                    call: Call<GetUserByPhoneResponse>,
                    response: Response<GetUserByPhoneResponse>
                ) {
                    if (response.isSuccessful) {
                        val response = response.body()
                        // Set from each successful response, so a later reload without data turns
                        // Update off again.
                        profileLoaded = response?.data != null
                        tvName.text = response?.data?.name
                        tvEmail.text = response?.data?.email
                        tvBio.text = response?.data?.bio
                        // Appends " Year" so the value matches the experience chip labels, for
                        // example 5 becomes "5 Year".
                        tvExp.text = response?.data?.industryExperience.toString() + " Year"
                        // A missing list shows as empty text rather than "null".
                        tvLanguages.text= response?.data?.languages?.joinToString(", ") ?: ""
                        tvSkills.text= response?.data?.skills?.joinToString(", ") ?: ""

                        // Clearing before adding keeps a reload after a picture upload from
                        // duplicating entries.
                        languageList.clear()
                        skillList.clear()

                        languageList.addAll(response?.data?.languages ?: emptyList())
                        skillList.addAll(response?.data?.skills ?: emptyList())

                        // Loads into imgProfile using the application context, with the image file
                        // name from the response appended to a fixed path.
                        Glide.with(applicationContext)
                            .load("https://api.app-backend.example/astrologersimage/${response?.data?.profileImage}")
                            .into(imgProfile)
                    } else {
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                    Log.e("Remedy", "Failed to load remedies: ${t.message}")
                }
            })
    }

    /**
     * Fetches the skill catalog once, from onCreate. A null body or an error is only logged, which
     * leaves the skills sheet empty.
     */
    private fun getSkills() {

        RetrofitClient.apiService.getSkills()
            .enqueue(object : Callback<List<SkillItem>> {

                override fun onResponse(
                    call: Call<List<SkillItem>>,
                    response: Response<List<SkillItem>>
                ) {
                    if (response.isSuccessful) {

                        val data = response.body()

                        if (data != null) {

                            skills.addAll(data)

                        } else {
                            Log.e("Remedy", "Response body is null")
                        }

                    } else {
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<List<SkillItem>>, t: Throwable) {
                    Log.e("Remedy", "Failed to load remedies: ${t.message}")
                }
            })
    }

    /**
     * Below Android 13, the storage read permission is requested with code 101 before the gallery
     * opens. From Android 13 the system photo picker is used, which needs no permission.
     */
    private fun checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below Android 13
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    101
                )
            } else {
                openImagePicker()
            }
        } else {
            // Android 13+ (Tiramisu and above)
            openImagePicker()
        }
    }

    /**
     * If the request is denied, or the code is not 101, nothing further happens and no message is
     * shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once request 101 is granted, the picker opens as if permission had been held already.
        if (requestCode == 101 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            openImagePicker()
        }
    }

    /**
     * Registered as a property initialiser, so it exists before the activity starts, as
     * registerForActivityResult requires. A cancel gives a toast, while a picked image is uploaded
     * straight away.
     */
    private val pickMedia = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->

        if (uri != null) {
            // User selected image
            mUri1 = uri
            updateProfile()
        } else {
            // User cancelled
            Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Chooses the picker by API level: from Android 13 the photo picker limited to images, and
     * below that an ACTION_PICK on MediaStore images.
     */
    private fun openImagePicker() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            pickMedia.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )

        } else {

            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )

            pickFromGalleryLegacy.launch(intent)
        }
    }

    /**
     * Older-device gallery result. A picked image is uploaded straight away, while a cancel, or an
     * OK with no data URI, does nothing and shows no toast.
     */
    private val pickFromGalleryLegacy = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {

            val uri = result.data?.data

            uri?.let {
                mUri1 = it
                updateProfile()
            }
        }
    }

    /**
     * Uploads the picked image for the saved user id.
     */
    private fun updateProfile() {
        val prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val userId = prefs.getString("userId", "").toString()
        // Returns without any request when there is no picked image or the copy to a cache file
        // fails.
        val profilePart =uriToMultipart(applicationContext,mUri1 , "profileImage", userId) ?: return

        // The user id goes as a separate request body next to the image part; it is created
        // without a media type.
        RetrofitClient.apiService.updateProfile(profilePart , userId.toRequestBody()).enqueue(object :
            Callback<SimpleResponseApi> {

            override fun onResponse(
                call: Call<SimpleResponseApi>,
                response: Response<SimpleResponseApi>
            ) {

                if (response.isSuccessful) {
                    Toast.makeText(applicationContext,"Profile Picture Updated", Toast.LENGTH_SHORT).show()
                    // Reloads the profile so the new picture and the server's current field values
                    // are shown.
                    getAstrologerById()

                } else {
                    // Logs the server's error body; the user sees no message.
                    Log.e("API", "Error: ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                Log.e("API", "Failure: ${t.message}")
            }
        })

    }


    // Copies the picked image into a cache file and wraps it as a multipart part
    private fun uriToMultipart( context: Context, uri: Uri?, partName: String, userId: String
    ): MultipartBody.Part? {
        // No picked image means no part to build.
        if (uri == null) return null

        return try {
            // A resolver that returns no stream also yields null.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            // The file name is the user id and part name, then random characters, then ".jpg",
            // created in the app's cache directory.
            val file = File.createTempFile("${userId}_$partName", ".jpg", context.cacheDir)
            val outputStream = file.outputStream()

            // use closes both streams even when the copy throws.
            inputStream.use { input -> outputStream.use { output -> input.copyTo(output) } }

            val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
            MultipartBody.Part.createFormData(partName, file.name, requestBody)
        } catch (e: Exception) {
            Log.e("RegisterDebug", "Failed to convert URI to Multipart: ${e.message}")
            null
        }
    }

    /**
     * Written only by the language sheet's confirm button; it has no other readers.
     */
    private var selectedLanguages = listOf<String>()

    /**
     * Written only by the skills sheet's confirm button; it has no other readers.
     */
    private var selectedSkill = listOf<String>()

}
