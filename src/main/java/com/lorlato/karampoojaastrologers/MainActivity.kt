/*
 * Routes the user at launch. An empty stored userId goes to LoginActivity; otherwise the
 * astrologer record is fetched, and an approved account opens HomeActivity while an unapproved one
 * opens ProcessActivity. Any error, null body or null data also leads to login, and each route
 * finishes this activity so Back does not return to this empty screen.
 */
package com.lorlato.karampoojaastrologers

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.login_screens.LoginActivity
import com.lorlato.karampoojaastrologers.login_screens.ProcessActivity
import com.lorlato.karampoojaastrologers.screens.HomeActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // The wake and keyguard flags are added before super.onCreate and setContentView, so the
        // window has them from its first frame.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val sharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        // The empty-string default plus toString turns a missing key into an empty string, so only
        // isNotEmpty needs checking.
        val uid = sharedPreferences.getString("userId", "").toString()

        if (uid.isNotEmpty()){
            getAstrologerById(uid)
        }else{
            moveToLogin()
        }
    }

    private fun moveToLogin(){
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun moveToProcess(){
        startActivity(Intent(this, ProcessActivity::class.java))
        finish()
    }

    private fun moveToHome(){
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private fun getAstrologerById(uid:String) {
        RetrofitClient.apiService.getAstrologerById(uid).enqueue(object :
            Callback<GetUserByPhoneResponse> {
            override fun onResponse(call: Call<GetUserByPhoneResponse>, response: Response<GetUserByPhoneResponse>) {
                if (response.isSuccessful) {

                    val body = response.body()

                    // A null body and a null data field both fall through to the run block below
                    // and go to login.
                    body?.data?.let { data ->

                        if (data.isAccountApproved){
                            moveToHome()
                        }else{
                            moveToProcess()
                        }

                    } ?: run {
                        Log.e("Remedy", "Response body is null")
                        moveToLogin()
                    }

                } else {
                    // An HTTP error here, or a failure below, goes to login too, so the user is
                    // never left on this empty screen.
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                    moveToLogin()
                }
            }

            override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                // Reached on network errors or when the body cannot be decoded, not on HTTP error
                // codes.
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
                moveToLogin()
            }
        })
    }

}
