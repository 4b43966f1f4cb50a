/*
 * Turns system bar and display cutout insets into left, right and bottom margins on a view,
 * refreshed each time insets are dispatched to it.
 */
package com.dorlelio.easyreader.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class LayoutUtils {

    companion object {

        fun applySystemBarMargins(view: View?) {
            if (view == null) return

            // The top margin is left untouched. The insets are returned unconsumed, so child views
            // still receive them. The cast throws unless the view's layout params are
            // MarginLayoutParams.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
                val right = insets.right
                val left = insets.left
                val bottom = insets.bottom
                val lp = view.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = left
                lp.rightMargin = right
                lp.bottomMargin = bottom
                view.layoutParams = lp
                //Return CONSUMED if you don't want the window insets to keep passing down to descendant views.
                windowInsets
            }
        }
    }
}
