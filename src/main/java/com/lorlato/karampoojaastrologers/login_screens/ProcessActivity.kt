/*
 * Shows the process layout, and back leaves the whole task instead of returning to the earlier
 * screens.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorlato.karampoojaastrologers.R

class ProcessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This also finishes every activity below this one in the task.
        finishAffinity()
    }
}
