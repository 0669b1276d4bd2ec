/*
 * Shows one of a fixed set of policy pages in an embedded WebView, chosen by the "mType" extra,
 * which also becomes the title. An unrecognised or missing type leaves the address empty, so
 * nothing is loaded and the page stays blank while the title still shows.
 */
package com.lorlato.karampoojaastrologers.screens

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorlato.karampoojaastrologers.R

class WebActivity : AppCompatActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var webView: WebView

    private var policyUrl = "https://portal.example/pages/astrologer-privacy-policy.html"
    private var termsUrl = "https://portal.example/pages/astrologer-terms-and-conditions.html"
    private var refundUrl = "https://portal.example/pages/refund-policy.html"
    private var legalUrl = "https://portal.example/pages/astrologer-legal-disclaimer.html"
    private var deleteUrl = "https://forms.gle/EXAMPLE000000"
    private var finalUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        tvTitle = findViewById(R.id.textView18)
        val mTitle = intent.getStringExtra("mType")
        tvTitle.text = mTitle
        // Matching is exact and case-sensitive against the same text shown as the title, so a
        // caller must pass one of these five strings verbatim.
        when(mTitle) {
            "Privacy Policy" -> finalUrl = policyUrl
            "Refund Policy" -> finalUrl = refundUrl
            "Terms Conditions" -> finalUrl = termsUrl
            "Delete Account" -> finalUrl = deleteUrl
            "Legality" -> finalUrl = legalUrl
        }

        findViewById<ImageView>(R.id.imageView11).setOnClickListener {
            finish()
        }
        webView = findViewById(R.id.webView)
        // Enable JavaScript
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps links opened from the page inside this WebView instead of
        // handing them to a browser app.
        webView.webViewClient = WebViewClient()
        // Load a URL
        if(finalUrl.isNotEmpty()) {
            webView.loadUrl(finalUrl)
        }
    }
}
