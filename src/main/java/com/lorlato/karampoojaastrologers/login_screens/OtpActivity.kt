/*
 * Verifies a phone number by generating a four-digit code, sending it by SMS, and comparing what
 * the user types with it, then routes the user by account state. finalOtp is set once in onCreate
 * and shared by the verify button, the resend label and sendOTP, so a resend delivers the same
 * code. On a match the phone is saved, and getUserByPhone chooses HomeActivity, ProcessActivity or
 * RegisterActivity, each of which replaces this screen. Both network calls are Retrofit enqueues
 * whose callbacks run on the main thread, which lets them show toasts and start activities
 * directly.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.api.RetrofitSmsClient
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.screens.HomeActivity
import com.otpview.OTPTextView
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class OtpActivity : AppCompatActivity() {

    private lateinit var tvResend: TextView
    /**
     * Replaced in onCreate before any listener can read it; resend reuses this value instead of
     * generating a new one.
     */
    private var finalOtp = "_"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        // The E.164 number from LoginActivity; a missing extra becomes an empty string rather than
        // null.
        val enteredPhone = intent.getStringExtra("phone") ?: ""

        val msg = findViewById<TextView>(R.id.textView7)
        val otp = findViewById<OTPTextView>(R.id.otp_view)
        val verify = findViewById<Button>(R.id.button_otp)
        tvResend = findViewById(R.id.textView9)

        // Only the last four characters are shown, e.g. "+919876543210" becomes "******3210".
        val phone = "******" + enteredPhone.takeLast(4)
        msg.text = "We are automatically detecting an SMS sent to your mobile number $phone"

        // The range is inclusive at both ends, so the code always has exactly four digits;
        // SecureRandom is adapted to Kotlin's Random so it can drive random().
        val randomNumbers = (1000..9999).random(SecureRandom().asKotlinRandom())
        finalOtp = randomNumbers.toString()

        sendOTP(enteredPhone, finalOtp)

        verify.setOnClickListener {
            val enteredOtp = otp.getOtp() ?: ""
            // Any mismatch, including empty input, gives the same toast and leaves the user on
            // this screen to retry.
            if (enteredOtp.isEmpty() || enteredOtp != finalOtp) {
                Toast.makeText(this, "Invalid Otp", Toast.LENGTH_SHORT).show()
            } else{
                // The phone is saved before the lookup, so it stays stored even if the lookup then
                // fails.
                val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putString("phone_number",enteredPhone)
                editor.apply()
                getUserByPhone(enteredPhone)
            }
        }

        // While a countdown runs, onTick keeps the label disabled, so taps are ignored until
        // onFinish re-enables it.
        tvResend.setOnClickListener {
            startOTPTimer(tvResend)
            // The SMS goes out only when the label reads "RESEND OTP", the text that onFinish
            // sets; the same finalOtp is sent again.
            if (tvResend.text == "RESEND OTP") {
                sendOTP(enteredPhone, finalOtp)
            }
        }

    }
    private fun startOTPTimer(tvView: TextView) {
        // Counts down 30 seconds in one-second ticks.
        object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 29,400 ms left shows "29s".
                val seconds = millisUntilFinished / 1000
                tvView.text = "${seconds}s"
                tvView.isEnabled = false
            }
            override fun onFinish() {
                tvView.text = "RESEND OTP"
                tvView.isEnabled = true
            }
        }.start()
    }

    /**
     * Three outcomes lead away from this screen: an approved account goes to home, an unapproved
     * account to ProcessActivity, and missing data to registration. HTTP errors and network
     * failures only show a toast, so the user stays here and can verify again.
     */
    private fun getUserByPhone(phoneNumber: String) {
        RetrofitClient.apiService.getAstrologerByPhone(phoneNumber)
            .enqueue(object : Callback<GetUserByPhoneResponse> {
                override fun onResponse(call: Call<GetUserByPhoneResponse>, response: Response<GetUserByPhoneResponse>) {
                    if (response.isSuccessful) {
                        val body = response.body()

                        // A null body and a body whose data is null both count as an unknown
                        // number.
                        if (body?.data != null) {
                            val prefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
                            // Both branches store userId and userName under the same keys; only
                            // the next screen differs.
                            if (body.data.isAccountApproved) {
                                prefs.edit {
                                    putString("userId", body.data.id)
                                    putString("userName", response.body()?.data?.name)
                                }
                                moveToHome() // already registered
                            } else {
                                prefs.edit {
                                    putString("userId", response.body()?.data?.id)
                                    putString("userName", response.body()?.data?.name)
                                }
                                moveToProcess() // already registered
                            }
                        } else {
                            Log.e("Remedy", "Response body is null")
                            moveToRegister() // new user → go to registration
                        }

                    } else {
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                        Toast.makeText(this@OtpActivity, "Something went wrong, try again", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                    Log.e("Remedy", "Failed to load remedies: ${t.message}")
                    Toast.makeText(this@OtpActivity, "Something went wrong, try again", Toast.LENGTH_SHORT).show()
                }
            })
    }
    /**
     * Each move helper calls finish, so Back from the next screen does not return to the OTP step.
     */
    private fun moveToRegister(){
        val intent = Intent(this, RegisterActivity::class.java)
        startActivity(intent)
        finish()
    }
    private fun moveToProcess(){
        val intent = Intent(this, ProcessActivity::class.java)
        startActivity(intent)
        finish()
    }
    private fun moveToHome(){
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Fire-and-forget: the outcome is only logged, and the user sees nothing whether delivery
     * succeeds or fails. Arguments are passed to sendSms by position, with the code embedded in
     * the message text.
     */
    private fun sendOTP(phoneNumber: String, otp: String) {
        val call = RetrofitSmsClient().smsApiService.sendSms(
            "DEMOCO",
            "Your one time password for Application of Democo company is $otp. DEMOCO",
            "DEMOCO",
            "TRANS",    // TRANS/PROMO
            phoneNumber,
            "YOUR_SMS_API_KEY",
            "YOUR_DLT_ENTITY_ID",
            "YOUR_DLT_TEMPLATE_ID"
        )

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // string() consumes the response body, so it can be read only once.
                    Log.d("SMS", "Success: " + response.body()?.string())
                } else {
                    Log.e("SMS", "Failed: " + response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("SMS", "Error: ${t.message}")
            }
        })
    }
}
