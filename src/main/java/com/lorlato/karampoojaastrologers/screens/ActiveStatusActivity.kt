/*
 * Shows and changes whether the signed-in astrologer is online, using one switch and a status
 * label. On start it reads the userId saved in the MyAppPrefs preferences, fetches that
 * astrologer's record and puts its isOnline value on the switch, painting it green or red with
 * matching text. After that, each user toggle repaints the switch and label at once and sends the
 * new value to the server. The showingLoaded flag keeps the loaded value from being sent back as
 * if the user had toggled it.
 */
package com.lorlato.karampoojaastrologers.screens

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class ActiveStatusActivity : AppCompatActivity() {


    lateinit var switch1: SwitchCompat
    lateinit var tvStatus: TextView
    /** True while the loaded status is put on the switch, so the listener sends nothing back. */
    private var showingLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_status)

        switch1 = findViewById(R.id.switch1)
        tvStatus = findViewById(R.id.textView26)
        // The listener below is attached before this response arrives, so the callback sets
        // showingLoaded while it puts the loaded status on the switch, and nothing is sent back.
        getAstrologerById()
        val imageBack = findViewById<ImageView>(R.id.imageView11)


        imageBack.setOnClickListener {
            finish()
        }

        // Runs on every change of the checked state, whether from a tap or from code setting
        // isChecked; a change made while showingLoaded is true is skipped entirely, with neither
        // repaint nor request.
        switch1.setOnCheckedChangeListener { _, isChecked ->
            if (showingLoaded) return@setOnCheckedChangeListener
            if (isChecked) {
                // Switch is ON → Set Green
                switch1.thumbTintList = ContextCompat.getColorStateList(this, R.color.switch_on)
                switch1.trackTintList = ContextCompat.getColorStateList(this, R.color.switch_on)
                // The request is sent asynchronously, so the label updates below happen without
                // waiting for the server.
                changeActiveStatus(true)
                tvStatus.text = "You Are Online"
                tvStatus.setTextColor(Color.GREEN)
            } else {
                // Switch is OFF → Set Red
                switch1.thumbTintList = ContextCompat.getColorStateList(this, R.color.switch_off)
                switch1.trackTintList = ContextCompat.getColorStateList(this, R.color.switch_off)
                changeActiveStatus(false)
                tvStatus.text = "You Are Offline"
                tvStatus.setTextColor(Color.RED)
            }
        }

    }
    /**
     * Sends mStatus for the stored userId; each of the three outcomes is only printed to standard
     * output and never touches the UI.
     */
    private fun changeActiveStatus( mStatus: Boolean) {
        val prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        // getString returns the given default when the key is absent, and toString turns the
        // nullable result into a plain String for the call.
        val id = prefs.getString("userId", "").toString()

        RetrofitClient.apiService.changeActiveStatus(id, mStatus)
            .enqueue(object : Callback<SimpleResponseApi> {
                override fun onResponse(call: Call<SimpleResponseApi>, response: Response<SimpleResponseApi>) {
                    if (response.isSuccessful) {
                        println("Status changed successfully: ${response.body()}")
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
     * Fetches the astrologer record once, from onCreate, and mirrors its isOnline value onto the
     * switch and label. Retrofit on Android delivers these callbacks on the main thread, so the
     * views can be changed directly here.
     */
    private fun getAstrologerById(){
        val prefs = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val id = prefs.getString("userId", "").toString()
        RetrofitClient.apiService.getAstrologerById(id)
            .enqueue(object : Callback<GetUserByPhoneResponse> {
                override fun onResponse(
                    call: Call<GetUserByPhoneResponse>,
                    response: Response<GetUserByPhoneResponse>
                ) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        // Raised before any isChecked assignment below, because the listener runs
                        // synchronously inside that assignment and must already see the flag.
                        showingLoaded = true
                        if (body?.data != null) {
                            val status = body.data.isOnline

                            if(status){
                                // The listener skips this change; the colors and text are
                                // painted here.
                                switch1.isChecked=true
                                switch1.thumbTintList = ContextCompat.getColorStateList(applicationContext, R.color.switch_on)
                                switch1.trackTintList = ContextCompat.getColorStateList(applicationContext, R.color.switch_on)
                                tvStatus.text = "You Are Online"
                                tvStatus.setTextColor(Color.GREEN)
                            }
                            else{
                                // Setting isChecked to the value it already holds fires no
                                // listener, so the colors and text are set here in every branch
                                // rather than left to the listener.
                                switch1.isChecked=false
                                switch1.thumbTintList = ContextCompat.getColorStateList(applicationContext, R.color.switch_off)
                                switch1.trackTintList = ContextCompat.getColorStateList(applicationContext, R.color.switch_off)
                                tvStatus.text = "You Are Offline"
                                tvStatus.setTextColor(Color.RED)

                            }

                        } else {
                            // A successful reply without data is shown as offline.
                            switch1.isChecked=false
                            switch1.thumbTintList = ContextCompat.getColorStateList(applicationContext, R.color.switch_off)
                            switch1.trackTintList = ContextCompat.getColorStateList(applicationContext, R.color.switch_off)
                            tvStatus.text = "You Are Offline"
                            tvStatus.setTextColor(Color.RED)
                        }
                        // Lowered only after all assignments, so later user toggles are sent to
                        // the server again.
                        showingLoaded = false
                    } else {
                        // On an unsuccessful reply the flag is never raised and the switch keeps
                        // its layout state; only the status code is logged.
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")

                    }
                }

                // A network failure likewise leaves the switch and label untouched.
                override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                    Log.e("Remedy", "Failed to load remedies: ${t.message}")

                }
            })
    }

}
