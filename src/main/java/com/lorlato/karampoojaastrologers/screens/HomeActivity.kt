/*
 * Hosts the astrologer's main navigation. The bottom bar swaps one of four fragments into
 * fragmentContainer, and the drawer opens the contact page, the web pages or logout, then closes
 * itself. Once the UI is wired, onCreate subscribes to topics and starts two independent network
 * checks. The app-config check can show a server-down or update dialog. The astrologer check fills
 * the drawer header and can show a blocking dialog. Logout clears all of "MyAppPrefs", including
 * the userId that the astrologer check reads.
 */
package com.lorlato.karampoojaastrologers.screens

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.lorlato.karampoojaastrologers.BootReceiver
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.classes.AppConfigClass
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.fragments.DikshaFragment
import com.lorlato.karampoojaastrologers.fragments.HomeFragment
import com.lorlato.karampoojaastrologers.fragments.PoojaFragment
import com.lorlato.karampoojaastrologers.fragments.ProfileFragment
import com.lorlato.karampoojaastrologers.login_screens.LoginActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

/**
 * Main screen after sign-in: four tabs in the bottom navigation and a side drawer with the
 * support pages and logout. On opening it checks the app config and the astrologer's account.
 */
class HomeActivity : AppCompatActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        drawerLayout = findViewById(R.id.drawerLayout)
        navigationView = findViewById(R.id.navigationView)

        findViewById<ImageView>(R.id.imageView10).setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        val bottomNav = findViewById<BottomNavigationView>(R.id.navigation)
        // Each selection creates a new fragment, even for the tab already shown. Returning true
        // marks the item as selected.
        bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_home -> loadFragment(HomeFragment())
                R.id.action_pooja -> loadFragment(PoojaFragment())
                R.id.action_diksha -> loadFragment(DikshaFragment())
                R.id.action_profile -> loadFragment(ProfileFragment())
            }
            true
        }

        // On a recreate the fragment manager restores the shown tab itself.
        if (savedInstanceState == null) {
            loadFragment(HomeFragment())
        }

        navigationView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_contact -> startActivity(Intent(this, ContactUsActivity::class.java))
                R.id.nav_Privacy -> openWeb("Privacy Policy")
                R.id.nav_Terms -> openWeb("Terms Conditions")
                R.id.nav_refund -> openWeb("Refund Policy")
                R.id.nav_legality -> openWeb("Legality")
                R.id.nav_delete -> openWeb("Delete Account")
                R.id.nav_logout -> showLogoutDialog()
            }
            // Runs after every item, logout included.
            drawerLayout.closeDrawer(GravityCompat.START)
            true
        }

        // Topics are subscribed again each time this activity is created.
        BootReceiver.subscribeTopics(this)
        getAppConfig()
        getAstrologerById()
    }

    private fun loadFragment(fragment: Fragment) {
        // replace removes whatever fragment was in the container, so only one tab's fragment
        // exists at a time. No back-stack entry is added, so Back leaves the activity instead of
        // stepping through tabs.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    /**
     * The title is also WebActivity's key for the page, so it must be one of the titles it maps.
     */
    private fun openWeb(title: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("mType", title)
        startActivity(intent)
    }

    private fun showLogoutDialog() {
        // Inflated without a parent; the dialog's window holds the view.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.logout_dialog, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        // Dismissed first so the dialog window does not outlive the finishing activity.
        dialogView.findViewById<Button>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
            // Removes every key, such as userId and the fields written during registration, and
            // applies the change in the background.
            getSharedPreferences("MyAppPrefs", MODE_PRIVATE).edit { clear() }
            // A new task with the old one cleared, so Back cannot return to the home screen.
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
        dialogView.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun getAppConfig() {
        RetrofitClient.apiService.getAppConfig().enqueue(object : Callback<AppConfigClass> {
            override fun onResponse(call: Call<AppConfigClass>, response: Response<AppConfigClass>) {
                if (response.isSuccessful) {
                    // Gson may leave data null despite its type, so it is read null-safely.
                    val data = response.body()?.data ?: return

                    // A server-down flag takes precedence, and the version is not checked until a
                    // later config reports the server up.
                    if (data.isAstrologerAppServerDown) {
                        showServerDownDialog()
                    } else {
                        // Versions are compared as long version codes. A config version of 12
                        // against an installed 11 shows the update dialog, while an equal or lower
                        // number shows nothing.
                        val info = packageManager.getPackageInfo(packageName, 0)
                        val versionCode = PackageInfoCompat.getLongVersionCode(info)
                        if (data.astrologerAppVersion > versionCode) {
                            showUpdateDialog(data.astrologerAppLink)
                        }
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<AppConfigClass>, t: Throwable) {
                Log.e("Remedy", "Failed to load app config: ${t.message}")
            }
        })
    }

    /**
     * Stays until Retry; Retry closes it and asks for the config again, which shows it anew
     * while the server is still down.
     */
    private fun showServerDownDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.server_down_dialog, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // Each retry first dismisses the old dialog and then sends a new config request, so at
        // most one server-down dialog is open at a time.
        dialogView.findViewById<Button>(R.id.btnRetry).setOnClickListener {
            dialog.dismiss()
            getAppConfig()
        }

        dialog.show()
    }

    /**
     * Cancelable by default, so the update can be skipped. The button leaves the dialog open and
     * hands the link to whatever app handles ACTION_VIEW.
     */
    private fun showUpdateDialog(link: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.app_update_diaog, null)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        dialogView.findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }

        dialog.show()
    }

    /**
     * It has no handlers and cannot be cancelled, so Back and taps outside do not close it.
     */
    private fun showAccountBlockDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.account_block_dialog, null)

        AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Fills the drawer header with the astrologer's name and email and shows the block dialog for
     * a blocked account.
     */
    private fun getAstrologerById() {
        // A missing userId becomes an empty string, which is still sent.
        val userId = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
            .getString("userId", "").toString()

        RetrofitClient.apiService.getAstrologerById(userId).enqueue(object :
            Callback<GetUserByPhoneResponse> {
            override fun onResponse(call: Call<GetUserByPhoneResponse>,
                                    response: Response<GetUserByPhoneResponse>) {
                if (response.isSuccessful) {
                    // A missing body or data ends the callback with nothing changed.
                    val data = response.body()?.data ?: return

                    // Index 0 is the drawer's first header view, which holds the name and email
                    // fields.
                    val header = navigationView.getHeaderView(0)
                    header.findViewById<TextView>(R.id.userName).text = data.name
                    header.findViewById<TextView>(R.id.userEmail).text = data.email

                    if (data.isAccountBlocked) {
                        showAccountBlockDialog()
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                Log.e("Remedy", "Failed to load profile: ${t.message}")
            }
        })
    }
}
