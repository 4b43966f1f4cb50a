/*
 * Shows three stored popup dates and lets a developer reset two of them to now. Each button writes
 * one date to persistentStorageModel and then calls updateInfo, so the text matches the stored
 * values. The rate-app date is only displayed; no button changes it.
 */
package com.dorlelio.easyreader.ui.debug.sub_menus

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import java.util.Date

class DebugMyBooksPopupsActivity : BaseActivity() {

    private lateinit var infoTextView: TextView
    private lateinit var enablePremiumPopupButton: Button
    private lateinit var unlockPopupsButton: Button

    init {
        // Runs at construction, before onCreate.
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        infoTextView = findViewById(R.id.premium_popup_info)

        enablePremiumPopupButton = findViewById(R.id.enable_premium_popup)
        enablePremiumPopupButton.setOnClickListener { enablePremiumPopup() }

        unlockPopupsButton = findViewById(R.id.unlock_mybooks_popups)
        unlockPopupsButton.setOnClickListener { unlockMyBooksPopups() }

        // Fills the text once on open; after that, only the buttons refresh it.
        updateInfo()
    }

    /**
     * Reads all three values again on each call and shows each with its own toString.
     */
    fun updateInfo() {
        val nextPremiumPopupTimestamp = persistentStorageModel.popupPromoDate

        val rateAppPopupTimestamp = persistentStorageModel.popupRateAppNextDate

        val nextMyBooksPopupTimestamp = persistentStorageModel.nextPopupDate

        // trimMargin strips everything up to each '|', and the "| " lines leave a single space as
        // blank separators. The trailing blank line is dropped.
        infoTextView.text = """Next Premium Popup date:
            |${nextPremiumPopupTimestamp}
            | 
            |Rate app (Amazon) is blocked until:
            |${rateAppPopupTimestamp}
            | 
            |MyBooks blocks popups until:
            |${nextMyBooksPopupTimestamp}
        """.trimMargin()

    }

    private fun enablePremiumPopup() {
        // Date() is the current time.
        persistentStorageModel.popupPromoDate = Date()
        updateInfo()
    }

    private fun unlockMyBooksPopups() {
        // Also set to now; the premium and rate-app dates are left as they are.
        persistentStorageModel.nextPopupDate = Date()
        updateInfo()
    }



    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
                ToolbarActivityHelper(R.layout.activity_debug_popup),
                ProvideUpArrowActivityHelper())
    }
}
