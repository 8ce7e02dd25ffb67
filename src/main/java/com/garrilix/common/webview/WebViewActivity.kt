/*
 * Hosts one web page. start() packs a URL, a title and a see-through flag into extras. onCreate
 * reads them back and builds a JavaScript-enabled WebView inside plainPage under that title.
 */
package com.garrilix.common.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.mvvm.ui.plainPage

/** A web page: the URL of extra [EXTRA_URL] under a title bar with [EXTRA_TITLE], see-through on request. */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // With a WebViewClient set, link navigation stays inside this WebView and is not handed to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        val page = plainPage(this, intent.getStringExtra(EXTRA_TITLE) ?: "", webView)
        // The white background is set only when the see-through flag is false or absent.
        if (!intent.getBooleanExtra(EXTRA_TITLE_BG_ALPHA, false)) page.setBackgroundColor(Color.WHITE)
        setContentView(page)
        // A missing URL leaves the WebView empty.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        const val EXTRA_URL = "web_url"
        const val EXTRA_TITLE = "web_title"
        const val EXTRA_TITLE_BG_ALPHA = "web_titlebar_bg_is_alpha"

        /** [alphaTitle] gives the page a see-through title bar. */
        fun start(context: Context?, url: String?, title: String?, alphaTitle: Boolean) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TITLE_BG_ALPHA, alphaTitle)
            // A start from a non-activity context, such as the application, needs NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
