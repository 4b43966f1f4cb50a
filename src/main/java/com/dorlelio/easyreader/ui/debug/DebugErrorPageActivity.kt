/*
 * Shows the debug error page layout with a toolbar and an up arrow, adding no behaviour beyond
 * what BaseActivity and its helpers provide.
 */
package com.dorlelio.easyreader.ui.debug

import android.os.Bundle
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper

class DebugErrorPageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Combines the two helpers, so this screen gets both the toolbar layout and up navigation.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
                ToolbarActivityHelper(R.layout.activity_debug_error_page),
                ProvideUpArrowActivityHelper())
    }
}
