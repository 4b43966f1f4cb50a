/*
 * Shows an HTML page bundled in the app's assets inside a WebView, placed in a toolbar layout.
 * start launches the screen from any Context. The helper returned by baseActivityHelper supplies
 * activity_conformity, and onCreate then finds the WebView and loads the page.
 */
package com.dorlelio.easyreader.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper

class ConformityActivity : BaseActivity() {

    companion object {
        fun start(ctx: Context) {
            val intent = Intent(ctx, ConformityActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
            ToolbarActivityHelper(
                layoutId = R.layout.activity_conformity
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = findViewById<WebView>(R.id.webiew_conformity)
        webView.loadUrl("file:///android_asset/conformity/conformity.html");

    }


}
