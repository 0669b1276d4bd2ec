/*
 * Checks the home screen in three ways: bottom-navigation tabs swap the fragment in the container,
 * drawer items start their screens or log out, and app-config answers choose which blocking dialog
 * appears. Each test signs in and starts a fresh HomeActivity through home(). answered() lets the
 * app's network calls finish and their callbacks run before fragments or dialogs are checked.
 * Dialogs are read through dialog(), which sees the latest alert dialog only while it is showing,
 * so a dismissed dialog reads as null.
 */
package com.lorlato.karampoojaastrologers.screens

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.fragments.DikshaFragment
import com.lorlato.karampoojaastrologers.fragments.DikshaPendingFragment
import com.lorlato.karampoojaastrologers.fragments.HomeFragment
import com.lorlato.karampoojaastrologers.fragments.PoojaFragment
import com.lorlato.karampoojaastrologers.fragments.ProfileFragment
import com.lorlato.karampoojaastrologers.login_screens.LoginActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The home screen's tabs, drawer and app-config dialogs. */
class HomeActivityTest : AppTestBase() {

    /**
     * Signs in before every start. Later calls start another HomeActivity on the same backend
     * state, which is how appConfigDialogs sees each config change.
     */
    private fun home(): HomeActivity {
        signIn("astro_1")
        return start(HomeActivity::class.java).get()
    }

    /**
     * Waits until the app asked for each of [paths] and no call is in flight: OkHttp names its
     * thread "OkHttp <url>" until the Retrofit callback has been posted.
     */
    private fun answered(vararg paths: String) {
        // With no paths, all() is true on the empty array, so this only waits for calls in flight
        // to end.
        waitUntil {
            paths.all { p -> backend.requests().any { it.get("path").asString == p } } &&
                Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp http") }
        }
        // Idling the main looper runs the callbacks posted to it, so views and dialogs reflect the
        // answers.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun HomeActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /**
     * Searches only the dialog's custom view, so ids are found only in dialogs built with a view.
     */
    private fun AlertDialog.has(id: Int): View? = shadowOf(this).view.findViewById(id)

    /** Each bottom-navigation tab shows its fragment; Diksha holds Pending and Scheduled. */
    @Test
    fun tabsSwitchFragments() {
        val home = home()
        assertTrue(home.shown() is HomeFragment)
        val nav = home.findViewById<BottomNavigationView>(R.id.navigation)
        // mapOf keeps insertion order, so the tabs are visited in this order and end back on Home.
        // The final check of selectedItemId relies on that order.
        val tabs = mapOf(R.id.action_pooja to PoojaFragment::class.java, R.id.action_diksha to DikshaFragment::class.java,
            R.id.action_profile to ProfileFragment::class.java, R.id.action_home to HomeFragment::class.java)
        for ((id, type) in tabs) {
            home.findViewById<View>(id).performClick()
            // Idling first lets the fragment transaction commit before the container is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(type, home.shown()!!.javaClass)
            // Each tab's requests finish before the next tab is clicked.
            answered()
            if (type == DikshaFragment::class.java) {
                val tabLayout = home.findViewById<TabLayout>(R.id.tabLayout)
                assertEquals(listOf("Pending", "Scheduled"), (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text })
                // The Pending page lives in the Diksha fragment's child manager, so it is polled
                // for rather than read once.
                waitUntil { home.shown()!!.childFragmentManager.fragments.any { it is DikshaPendingFragment } }
            }
        }
        assertEquals(R.id.action_home, nav.selectedItemId)
    }

    /** Drawer items open Contact us, the web pages under WebActivity's titles, and logout. */
    @Test
    fun drawerItemsOpenTheirScreens() {
        val home = home()
        val menu = home.findViewById<NavigationView>(R.id.navigationView).menu
        // performIdentifierAction runs the menu's item handling as a tap would, without opening
        // the drawer.
        menu.performIdentifierAction(R.id.nav_contact, 0)
        assertEquals(ContactUsActivity::class.java.name, nextStarted().component?.className)
        val pages = mapOf(R.id.nav_Privacy to "Privacy Policy", R.id.nav_Terms to "Terms Conditions",
            R.id.nav_refund to "Refund Policy", R.id.nav_legality to "Legality", R.id.nav_delete to "Delete Account")
        // All legal pages go to WebActivity, and only the mType extra tells them apart;
        // WebActivityTest checks that each title maps to its page.
        for ((id, title) in pages) {
            menu.performIdentifierAction(id, 0)
            val intent = nextStarted()
            assertEquals(WebActivity::class.java.name, intent.component?.className)
            assertEquals(title, intent.getStringExtra("mType"))
        }

        menu.performIdentifierAction(R.id.nav_logout, 0)
        // Cancel must close the dialog and leave home running.
        dialog()!!.has(R.id.btnCancel)!!.performClick()
        assertNull(dialog())
        assertFalse(home.isFinishing)

        menu.performIdentifierAction(R.id.nav_logout, 0)
        // Confirming must clear every stored preference, start login with FLAG_ACTIVITY_NEW_TASK
        // and finish home.
        dialog()!!.has(R.id.btnOk)!!.performClick()
        val login = nextStarted()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(prefs.all.isEmpty())
        assertTrue(home.isFinishing)
    }

    /**
     * A healthy config => no dialog; server down => Retry asks again; a newer astrologer app
     * version => update dialog opening the link; a blocked account => block dialog.
     */
    @Test
    fun appConfigDialogs() {
        // The config object is taken from backend.state() and changed in place between the home()
        // calls below, so each new start is answered with the current settings.
        val config = backend.state().getAsJsonObject("appConfig")
        val first = home()
        // Waiting for both the config and the profile answers keeps the no-dialog check from
        // passing only because nothing has arrived yet.
        answered("getappconfig", "getastrologerbyid")
        assertNull(dialog())
        val header = first.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        // The drawer header shows the name from the loaded profile.
        assertEquals("Ravi Shastri Sharma", header.findViewById<TextView>(R.id.userName).text.toString())

        config.addProperty("isAstrologerAppServerDown", true)
        home()
        waitUntil { dialog()?.has(R.id.btnRetry) != null }
        val down = dialog()!!
        // Not cancelable, so Back or a tap outside cannot dismiss the outage dialog.
        assertFalse(shadowOf(down).isCancelable)
        val asked = { backend.requests().count { it.get("path").asString == "getappconfig" } }
        val before = asked()
        down.has(R.id.btnRetry)!!.performClick()
        // The server is still down, so Retry brings a new dialog in place of the old one. Exactly
        // one more getappconfig request shows that Retry asked again.
        waitUntil { dialog() != null && dialog() !== down }
        assertEquals(before + 1, asked())

        config.addProperty("isAstrologerAppServerDown", false)
        // Version 2 must count as newer than the app and 1 must not, so the block step that
        // follows shows no update dialog.
        config.addProperty("astrologerAppVersion", 2)
        home()
        waitUntil { dialog()?.has(R.id.btnUpdate) != null }
        dialog()!!.has(R.id.btnUpdate)!!.performClick()
        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://store.example/apps/astrologer", intent.dataString)

        config.addProperty("astrologerAppVersion", 1)
        // The stored astrologer is changed in place, so the getastrologerbyid answer for the next
        // start reports the block.
        backend.astrologer("astro_1").addProperty("isAccountBlocked", true)
        home()
        // The block dialog is told apart by the text of its view's first child, not by a button
        // id.
        waitUntil { dialog()?.let { (shadowOf(it).view as ViewGroup).getChildAt(0) as? TextView }?.text?.contains("blocked") == true }
        assertFalse(shadowOf(dialog()).isCancelable)
    }
}
