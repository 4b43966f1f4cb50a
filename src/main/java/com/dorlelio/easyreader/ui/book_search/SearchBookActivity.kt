/*
 * Screen for book search that hosts a SearchBookFragment. Its layout and toolbar come from the
 * helpers that baseActivityHelper returns, which name activity_search_results and add an up arrow.
 * After the base setup, onCreate swaps in the fragment and registers a window insets listener that
 * pads the app bar. Other code opens the screen through start.
 */
package com.dorlelio.easyreader.ui.book_search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.appbar.AppBarLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper

class SearchBookActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new fragment is created on every onCreate, including when the activity is recreated
        // with a saved state.
        replaceFragment(SearchBookFragment.newInstance())

        // Pad the app bar so it clears the display cutout and the system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main_layout)) { v: View, insets: WindowInsetsCompat ->
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            // Only the left, top and right insets are applied, and the bottom padding stays 0. For
            // example, a 24 px status bar gives 24 px of top padding.
            findViewById<AppBarLayout>(R.id.app_bar_layout).setPadding(barInsets.left, barInsets.top, barInsets.right, 0)
            // The same insets are returned, not consumed, so child views still receive them.
            insets
        }
    }

    /**
     * Combines two helpers: one sets the toolbar layout and the other adds the up arrow.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
            ToolbarActivityHelper(R.layout.activity_search_results),
            ProvideUpArrowActivityHelper()
        )
    }

    companion object {
        /**
         * Uses a plain intent with no extras, so the screen needs no input to open.
         */
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, SearchBookActivity::class.java))
        }
    }
}
