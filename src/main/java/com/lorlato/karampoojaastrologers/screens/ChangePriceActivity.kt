/*
 * Lets an astrologer step their chat, audio and video per-minute prices within fixed bounds and
 * submit them to the server. On creation it starts an asynchronous fetch of the astrologer record,
 * whose callback replaces the default prices, fills the labels and records whether the astrologer
 * is busy. The plus and minus images change the three price fields in steps of 2. Update sends
 * those fields only after a successful fetch for an astrologer who is not busy.
 */
package com.lorlato.karampoojaastrologers.screens

import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class ChangePriceActivity : AppCompatActivity() {

    /**
     * These fields only receive a formatted display string after the fetch; their text is never
     * read back, so typing here does not change what Update sends.
     */
    lateinit var etChatPrice: EditText
    lateinit var etVideoPrice: EditText
    lateinit var etAudioPrice: EditText

    private lateinit var imgMinusChat: ImageView
    private lateinit var imgPlusChat: ImageView
    private lateinit var tvChatPriceTxt: TextView

    private lateinit var imgMinusAudio: ImageView
    private lateinit var imgPlusAudio: ImageView
    private lateinit var tvAudioPriceTxt: TextView

    private lateinit var imgMinusVideo: ImageView
    private lateinit var imgPlusVideo: ImageView
    private lateinit var tvVideoPriceTxt: TextView

    /**
     * Stays false until the fetch reports otherwise. Update waits for that fetch, so it never
     * submits before the busy state is known.
     */
    var isAstrologerBusy: Boolean = false
    /** Set once getAstrologerById has loaded the current prices. */
    private var pricesLoaded = false

    /**
     * These three fields alone hold the prices Update submits; each default equals the floor its
     * minus button enforces (2, 4, 10) and applies until the fetch overwrites it.
     */
    var mChatPrice = 2  // Initial price
    var mAudioPrice = 4  // Initial price
    var mVideoPrice = 10  // Initial price
    private lateinit var btUpdate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_price)

        etChatPrice = findViewById(R.id.etChatPrice)
        etAudioPrice = findViewById(R.id.etAudioPrice)
        etVideoPrice = findViewById(R.id.etVideoPrice)
        btUpdate = findViewById(R.id.button)

        etChatPrice.inputType = InputType.TYPE_CLASS_NUMBER
        etAudioPrice.inputType = InputType.TYPE_CLASS_NUMBER
        etVideoPrice.inputType = InputType.TYPE_CLASS_NUMBER




        imgMinusChat = findViewById(R.id.imageView22)
        imgPlusChat = findViewById(R.id.imageView25)
        tvChatPriceTxt = findViewById(R.id.textView60)

        imgMinusAudio = findViewById(R.id.imageView22audio)
        imgPlusAudio = findViewById(R.id.imageView25audio)
        tvAudioPriceTxt = findViewById(R.id.textView60audio)

        imgMinusVideo = findViewById(R.id.imageView22video)
        imgPlusVideo = findViewById(R.id.imageView25video)
        tvVideoPriceTxt = findViewById(R.id.textView60video)


        // The fetch is asynchronous. The step buttons below work on the defaults until the response
        // overwrites the prices; Update refuses until then.
        getAstrologerById()

        findViewById<ImageView>(R.id.imageView11).setOnClickListener {
            finish()
        }



        imgMinusChat.setOnClickListener {
            // The floor is checked against the stepped value, so an odd value loaded from the
            // server, such as 3, stays above it.
            if (mChatPrice - 2 >= 2) { // Prevent going below ₹2
                // At 4 this leaves 2; at 2 the check 0 >= 2 fails and the price stays.
                mChatPrice -= 2
                tvChatPriceTxt.text = "$mChatPrice"
            }
        }

        imgPlusChat.setOnClickListener {
            // Checked against the stepped value, so the price tops out at 100 or just below it.
            if (mChatPrice + 2 <= 100) { // Limit max price
                // From 98 this gives 100; from a loaded 99 the step would give 101, which is above
                // 100, so 99 stays.
                mChatPrice += 2
                tvChatPriceTxt.text = "$mChatPrice"
            }
        }


        imgMinusAudio.setOnClickListener {
            // Audio uses the same step of 2 with bounds 4 to 150; from a loaded 5 the check 3 >= 4
            // fails, so an odd price never reaches 4.
            if (mAudioPrice - 2 >= 4) { // Prevent going below ₹4
                mAudioPrice -= 2
                tvAudioPriceTxt.text = "$mAudioPrice"
            }
        }

        imgPlusAudio.setOnClickListener {
            if (mAudioPrice + 2 <= 150) { // Limit max price
                mAudioPrice += 2
                tvAudioPriceTxt.text = "$mAudioPrice"
            }
        }

        // Video Call Price Change
        imgMinusVideo.setOnClickListener {
            // Video bounds are 10 to 200; at 12 one step gives 10, and at 10 nothing changes.
            if (mVideoPrice - 2 >= 10) { // Prevent going below ₹10
                mVideoPrice -= 2
                tvVideoPriceTxt.text = "$mVideoPrice"
            }
        }

        imgPlusVideo.setOnClickListener {
            if (mVideoPrice + 2 <= 200) { // Limit max price
                mVideoPrice += 2
                tvVideoPriceTxt.text = "$mVideoPrice"
            }
        }

        btUpdate.setOnClickListener {
            // The loaded check comes first because isAstrologerBusy keeps its false default until
            // the fetch sets it.
            if (!pricesLoaded) {
                Toast.makeText(this, "Prices not loaded yet", Toast.LENGTH_SHORT).show()
            } else if (!isAstrologerBusy){
                changePrices(mChatPrice,mAudioPrice,mVideoPrice)
            }else{
                Toast.makeText(this, "you can not change price during active chats or calls.", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Sends the three prices for the user id stored in shared preferences, with an empty string if
     * none is stored. On success it toasts and finishes; on an HTTP error or network failure it
     * only prints, and the screen stays open without a message.
     */
    private fun changePrices(mChatPrice: Int, mAudioPrice: Int, mVideoPrice: Int){
        val sharedPrefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        val userId = sharedPrefs.getString("userId", "").toString()
        // The API takes audio before chat and video, so the argument order differs from this
        // method's parameters.
        val call = RetrofitClient.apiService.changePrices(userId,mAudioPrice,mChatPrice,mVideoPrice)
        call.enqueue(object : Callback<SimpleResponseApi> {
            override fun onResponse(call: Call<SimpleResponseApi>, response: Response<SimpleResponseApi>) {
                if (response.isSuccessful) {
                    println("Status changed successfully: ${response.body()}")
                    // The toast uses the application context rather than this activity, which
                    // finish() closes right after.
                    Toast.makeText(
                        applicationContext, "Prices Updated",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                } else {
                    println("Error changing status: ${response.code()} - ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                println("Network failure: ${t.message}")
            }
        })
    }

    /**
     * Only a successful response with non-null data marks the prices loaded; any other outcome
     * leaves pricesLoaded false, so Update refuses for the life of this screen.
     */
    private fun getAstrologerById(){
        val sharedPrefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        val userId = sharedPrefs.getString("userId", "").toString()
        val call = RetrofitClient.apiService.getAstrologerById(userId)
        call.enqueue(object : Callback<GetUserByPhoneResponse> {
            override fun onResponse(
                call: Call<GetUserByPhoneResponse>,
                response: Response<GetUserByPhoneResponse>
            ) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    val astrologer = responseBody?.data
                    if (astrologer != null) {
                        // Retrofit on Android runs this callback on the main thread, so views are
                        // updated directly. Server prices are taken as they are, without clamping
                        // to the step bounds.
                        isAstrologerBusy = astrologer.isAstrologerBusy
                        pricesLoaded = true
                        mChatPrice = astrologer.chatPrice
                        mAudioPrice = astrologer.voiceCallPrice
                        mVideoPrice = astrologer.videoCallPrice

                        tvChatPriceTxt.text = "$mChatPrice"
                        tvAudioPriceTxt.text = "$mAudioPrice"
                        tvVideoPriceTxt.text = "$mVideoPrice"

                        etChatPrice.setText("₹ $mChatPrice /per minute")
                        etAudioPrice.setText("₹ $mAudioPrice /per minute")
                        etVideoPrice.setText("₹ $mVideoPrice /per minute")

                    } else {
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }
}
