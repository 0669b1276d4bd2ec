/*
 * Lets the user set per-minute chat, audio and video prices with plus and minus icons and a diksha
 * toggle, then submits a full registration. When Next is pressed, the prices and toggle are
 * written to the "MyAppPrefs" SharedPreferences. registerAccount then reads them back together
 * with profile values stored under other keys and turns four stored image URIs into multipart
 * parts through uriToMultipart. It sends everything through
 * RetrofitClient.apiService.registerAccount. On success it stores the returned id and name and
 * opens ProcessActivity.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.net.toUri

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.GuruProfileResponse

import unnamed.RetrofitClient

/**
 * Each price is held in an Int counter that the icons change in steps of 2 between fixed bounds.
 * The two views for each price are rewritten from that counter, and only the counters are saved.
 */
class PricingActivity : AppCompatActivity() {
    private lateinit var etChatPrice: EditText
    private lateinit var etAudioPrice: EditText
    private lateinit var etVideoPrice: EditText
    private lateinit var dikshaSwitch: SwitchCompat
    private lateinit var imgMinusChat: ImageView
    private lateinit var imgPlusChat: ImageView
    private lateinit var tvChatPriceTxt: TextView

    private lateinit var imgMinusAudio: ImageView
    private lateinit var imgPlusAudio: ImageView
    private lateinit var tvAudioPriceTxt: TextView

    private lateinit var imgMinusVideo: ImageView
    private lateinit var imgPlusVideo: ImageView
    private lateinit var tvVideoPriceTxt: TextView
    private lateinit var btNext: Button
    /**
     * These starting values are also the lower bounds the minus icons enforce: chat 2, audio 4,
     * video 10. Because every start value is even and every step is 2, the prices stay even. The
     * upper limits work out to 100, 150 and 200.
     */
    private var mChatPrice = 2
    private var mAudioPrice = 4
    private var mVideoPrice = 10
    /**
     * Mirrors the switch's checked state. It is saved as the string "true" or "false" under
     * "guruDiksha".
     */
    private var isSwitch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pricing)

        dikshaSwitch = findViewById(R.id.switch2)
        etChatPrice = findViewById(R.id.editTextText2a)
        etAudioPrice = findViewById(R.id.editTextText2b)
        etVideoPrice = findViewById(R.id.editTextText2c)
        btNext = findViewById(R.id.button)

        // 1. Find the views using the correct IDs
        imgMinusChat = findViewById(R.id.imageView22Chat)
        imgPlusChat = findViewById(R.id.imageView25Chat)
        tvChatPriceTxt = findViewById(R.id.textView60Chat)

        imgMinusAudio = findViewById(R.id.imageView22Audio)
        imgPlusAudio = findViewById(R.id.imageView25Audio)
        tvAudioPriceTxt = findViewById(R.id.textView60Audio)

        imgMinusVideo = findViewById(R.id.imageView22Video)
        imgPlusVideo = findViewById(R.id.imageView25Video)
        tvVideoPriceTxt = findViewById(R.id.textView60Video)

        // The EditText shows a formatted label such as "₹ 2 /per minute". Its text is never read
        // back, so typing into it does not change the saved price.
        etChatPrice.setText("₹ $mChatPrice /per minute")
        etAudioPrice.setText("₹ $mAudioPrice /per minute")
        etVideoPrice.setText("₹ $mVideoPrice /per minute")

        // The bare number shown between the minus and plus icons.
        tvChatPriceTxt.text = mChatPrice.toString()
        tvAudioPriceTxt.text = mAudioPrice.toString()
        tvVideoPriceTxt.text = mVideoPrice.toString()
        // 2. Set the click listener on the minus icon
        imgMinusChat.setOnClickListener {
            // 3. Decrease the price
            if (mChatPrice > 2) {
                // The guard stops the price below the minimum: at 4 a tap gives 2, and at 2
                // further taps are ignored.
                mChatPrice -= 2
                tvChatPriceTxt.text = mChatPrice.toString()
                etChatPrice.setText("₹ $mChatPrice /per minute")
            }
        }
        imgPlusChat.setOnClickListener {
            // From 98 a tap reaches 100, which is the ceiling, so the chat price can never exceed
            // 100.
            if (mChatPrice < 100) {
                mChatPrice += 2
                tvChatPriceTxt.text = mChatPrice.toString()
                etChatPrice.setText("₹ $mChatPrice /per minute")
            }
        }

        imgMinusAudio.setOnClickListener {
            // Same rule with a floor of 4: from 6 a tap gives 4, and taps at 4 do nothing.
            if (mAudioPrice > 4) {
                mAudioPrice -= 2
                tvAudioPriceTxt.text = mAudioPrice.toString()
                etAudioPrice.setText("₹ $mAudioPrice /per minute")
            }
        }
        imgPlusAudio.setOnClickListener {
            // From 148 a tap gives 150, and taps at 150 are ignored.
            if (mAudioPrice < 150) {
                mAudioPrice += 2
                tvAudioPriceTxt.text = mAudioPrice.toString()
                etAudioPrice.setText("₹ $mAudioPrice /per minute")
            }
        }

        imgMinusVideo.setOnClickListener {
            // The floor equals the starting value, so minus does nothing until plus has been used
            // at least once.
            if (mVideoPrice > 10) {
                mVideoPrice -= 2
                tvVideoPriceTxt.text = mVideoPrice.toString()
                etVideoPrice.setText("₹ $mVideoPrice /per minute")
            }
        }
        imgPlusVideo.setOnClickListener {
            // From 198 a tap gives 200, the highest video price reachable.
            if (mVideoPrice < 200) {
                mVideoPrice += 2
                tvVideoPriceTxt.text = mVideoPrice.toString()
                etVideoPrice.setText("₹ $mVideoPrice /per minute")
            }
        }

        // Only the user's toggles update isSwitch; the switch's initial state in the layout is not
        // read here.
        dikshaSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                isSwitch = true
            } else {
                isSwitch = false
            }

        }

        // Saving must happen before registerAccount, because registerAccount reads the prices from
        // SharedPreferences rather than from the fields.
        btNext.setOnClickListener {
            val sharedPref = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString("chatPrice", mChatPrice.toString())
                putString("audioPrice", mAudioPrice.toString())
                putString("videoPrice", mVideoPrice.toString())
                putString("guruDiksha", isSwitch.toString())
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The getString calls in registerAccount therefore already see these
                // values.
                apply()
            }
            registerAccount()
        }
    }

    /**
     * Gathers every onboarding value from SharedPreferences, with an empty string for any key
     * never stored. It builds the multipart request and enqueues it asynchronously, so the method
     * returns before the server answers.
     */
    private fun registerAccount() {
        val sharedPref = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        // Retrieve stored values with an empty-string default

        val userPhone = sharedPref.getString("phone_number", "").toString()
        val userName = sharedPref.getString("userName", "").toString()
        val userEmail = sharedPref.getString("userEmail", "").toString()
        val userDob = sharedPref.getString("userDob", "").toString()
        val userGender = sharedPref.getString("userGender", "").toString()
        val userProfile = sharedPref.getString("userProfile", "").toString()
        val userLanguages = sharedPref.getString("selectedLanguages", "").toString()
        val userSkill = sharedPref.getString("selectedSkills", "").toString()
        val userImgOne = sharedPref.getString("imageOne", "").toString()
        val userImgTwo = sharedPref.getString("imageTwo", "").toString()
        val userImgThree = sharedPref.getString("imageThree", "").toString()
        val guruBio = sharedPref.getString("userBio", "").toString()
        val guruExp = sharedPref.getString("userExp", "").toString()
        val guruStarService = sharedPref.getString("selectedPooja", "").toString()
        val chatPrice = sharedPref.getString("chatPrice", "").toString()
        val audioPrice = sharedPref.getString("audioPrice", "").toString()
        val videoPrice = sharedPref.getString("videoPrice", "").toString()
        val guruDiksha = sharedPref.getString("guruDiksha", "").toString()

        // Logs the stored image URI strings, which is handy when an image part fails to build.
        Log.d("profileImage", userProfile)
        Log.d("profileImage1", userImgOne)
        Log.d("profileImage2", userImgTwo)
        Log.d("profileImage3", userImgThree)

        val profileImageUri = if (userProfile.isNotEmpty()) userProfile.toUri() else null
        val imageOneUri = if (userImgOne.isNotEmpty()) userImgOne.toUri() else null
        val imageTwoUri = if (userImgTwo.isNotEmpty()) userImgTwo.toUri() else null
        val imageThreeUri = if (userImgThree.isNotEmpty()) userImgThree.toUri() else null


        // Each image must be stored and readable: uriToMultipart returns null for an empty path, an
        // unopenable stream or a failed copy, and then nothing is sent and the user is told.
        val profilePart = uriToMultipart(applicationContext, profileImageUri, "profileImage", userPhone)
        val imgOne = uriToMultipart(applicationContext, imageOneUri, "imageOne", userPhone)
        val imgTwo = uriToMultipart(applicationContext, imageTwoUri, "imageTwo", userPhone)
        val imgThree = uriToMultipart(applicationContext, imageThreeUri, "imageThree", userPhone)
        if (profilePart == null || imgOne == null || imgTwo == null || imgThree == null) {
            Toast.makeText(this, "Could not read the selected images", Toast.LENGTH_SHORT).show()
            return
        }

        // Plain text parts built with no media type. OkHttp encodes each string as UTF-8, and an
        // empty string becomes an empty body.
        val nameBody = userName.toRequestBody()
        val emailBody = userEmail.toRequestBody()
        val mobileBody = userPhone.toRequestBody()
        val dobBody = userDob.toRequestBody()
        val genderBody = userGender.toRequestBody()
        val languageBody = userLanguages.toRequestBody()
        val skillBody = userSkill.toRequestBody()
        val bioBody = guruBio.toRequestBody()
        val serviceBody = guruStarService.toRequestBody()
        val expBody = guruExp.toRequestBody()

        // Prices travel as the decimal strings saved on Next, for example "2", "4" and "10" if
        // nothing was changed.
        val audioBody = audioPrice.toRequestBody()
        val videoBody = videoPrice.toRequestBody()
        val chatBody = chatPrice.toRequestBody()
        val dikshaBody = guruDiksha.toRequestBody()

        // Arguments are positional, so this order must match the parameter order of
        // registerAccount in the API service declaration.
        RetrofitClient.apiService.registerAccount(
            profilePart, imgOne, imgTwo, imgThree, nameBody, emailBody, mobileBody, dobBody,
            genderBody, bioBody, languageBody, skillBody, serviceBody, expBody, audioBody,
            videoBody, chatBody, dikshaBody
        ).enqueue(object : Callback<GuruProfileResponse?> {

            override fun onResponse(
                call: Call<GuruProfileResponse?>,
                response: Response<GuruProfileResponse?>
            ) {
                if (response.isSuccessful) {
                    Log.d("API", "Success: ${response.body().toString()}")
                    // data may be null even on a 2xx reply, in which case guruId logs as null.
                    val guruId = response.body()?.data?.id
                    Log.d("APIRegister", "Success: $guruId")
                    val uNameSaved = sharedPref.edit()
                    // A null id or name passed to putString removes that key. The name returned by
                    // the server replaces the locally entered userName.
                    uNameSaved.putString("userId", response.body()?.data?.id)
                    uNameSaved.putString("userName", response.body()?.data?.name)
                    uNameSaved.apply()

                    // This activity is not finished here, so it stays below ProcessActivity on the
                    // back stack.
                    moveToProcessScreen()

                } else {
                    // On a non-2xx status the error body is only logged. The user sees no message
                    // and can press Next to retry.
                    Log.e("API", "Error: ${response.errorBody()?.string()}")
                }
            }

            // Network or parsing failures are logged only, and the screen stays unchanged.
            override fun onFailure(call: Call<GuruProfileResponse?>, t: Throwable) {
                Log.e("API", "Failure: ${t.message}")
            }
        })

    }

    fun moveToProcessScreen() {
        val intent = Intent(this, ProcessActivity::class.java)
        startActivity(intent)
    }

    /**
     * Copies the content behind a URI into a temporary cache file so it can be sent as a file
     * part. A null URI, a null stream or any exception gives null, which registerAccount uses to
     * abort the upload.
     */
    private fun uriToMultipart(
        context: Context,
        uri: Uri?,
        name: String,
        uPhone: String
    ): MultipartBody.Part? {
        if (uri == null) return null

        // The millisecond timestamp keeps the temp-file prefix at least three characters long, as
        // createTempFile requires. createTempFile also adds random digits, so two calls in the
        // same millisecond still get different names.
        val timestamp = System.currentTimeMillis().toString()

        return try {
            val contentResolver = context.contentResolver

            // 1. Open the InputStream from Uri
            val inputStream = contentResolver.openInputStream(uri) ?: return null

            // 2. Create a temporary file
            val tempFile = File.createTempFile(
                "${timestamp}_$name",
                ".jpg",
                context.cacheDir
            )

            // 3. Use .use for Input and Output to ensure both close automatically
            inputStream.use { input ->
                tempFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            // 4. Create Request Body and Multipart
            val requestFile = tempFile.asRequestBody("image/*".toMediaTypeOrNull())

            MultipartBody.Part.createFormData(name, tempFile.name, requestFile)

        } catch (e: Exception) {
            // Catches failures such as a revoked read permission or a full cache directory, which
            // end up as a null part.
            Log.e("RegisterDebug", "Failed to convert URI to Multipart: ${e.message}")
            null
        }
    }

    /**
     * super.onBackPressed finishes this activity, and finishAffinity also closes every activity
     * beneath it in the task.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }
}
