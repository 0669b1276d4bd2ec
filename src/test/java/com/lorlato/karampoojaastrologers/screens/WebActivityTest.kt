/*
 * Starts WebActivity with each title the drawer sends in the mType extra and checks the URL its
 * WebView was asked to load.
 */
package com.lorlato.karampoojaastrologers.screens

import android.content.Intent
import android.webkit.WebView

import com.lorlato.karampoojaastrologers.AppTestBase
import com.lorlato.karampoojaastrologers.R

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Each title HomeActivity sends loads its page; an unknown title loads nothing. */
class WebActivityTest : AppTestBase() {

    private fun loaded(title: String): String? {
        val intent = Intent(app, WebActivity::class.java).putExtra("mType", title)
        // lastLoadedUrl stays null until loadUrl is called, so an unknown title shows up as a null
        // result.
        return shadowOf(start(WebActivity::class.java, intent).get().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun loadsThePageOfEachTitle() {
        val pages = mapOf(
            "Privacy Policy" to "privacy-policy", "Terms Conditions" to "terms-and-conditions",
            "Refund Policy" to "refund-policy", "Legality" to "legal-disclaimer", "Delete Account" to "forms.gle"
        )
        for ((title, page) in pages) {
            val url = loaded(title)
            // Only part of each URL is checked, and the failure message names both the title and
            // the URL.
            assertTrue("$title: $url", url!!.contains(page))
        }
        assertNull(loaded("About Us"))
    }
}
