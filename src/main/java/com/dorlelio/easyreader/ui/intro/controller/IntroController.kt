/*
 * Drives a four-page intro pager. bindViews first shows each pending login, expired-account or
 * expired-premium dialog and clears its flag so it appears once. It then attaches the adapter and
 * opens on the first or last page. A page listener keeps a row of bullets and its spoken
 * description in step with the current page, and marks the intro as seen once the last page is
 * reached. The index of the last page flips with layout direction. The constructor injects
 * dependencies and looks up views, so the layout must already be set.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.intro.activities.IntroActivity
import com.dorlelio.easyreader.ui.intro.adapter.IntroPagerAdapter
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject

class IntroController {

    private val activity: IntroActivity

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel
    @Inject
    lateinit var sessionModel: SessionModel

    lateinit var pagerIntro: ViewPager

    private lateinit var textViewIntroPagerIndicator: TextView
    private var mPagerAdapter: PagerAdapter? = null

    constructor(activity: IntroActivity) {
        this.activity = activity
        // Injection has to finish before bindViews reads sessionModel and persistentStorageModel,
        // or their lateinit access throws.
        Injector.get().inject(this)

        pagerIntro = activity.findViewById<View>(R.id.pagerIntro) as ViewPager
        textViewIntroPagerIndicator = activity.findViewById<View>(R.id.textViewIntroPagerIndicator) as TextView

    }


    fun bindViews() {
        if(sessionModel.getLoginQRAlert()){
            // The flag is cleared before the dialog is shown, so the dialog appears only once.
            sessionModel.setLoginQRAlert(false)
            DialogUtils.Intro.showQRRequireLogin(activity)
        }
        if (sessionModel.shouldShowAccountExpiredDialog()) {
            sessionModel.setShowAccountExpiredDialog(false)
            DialogUtils.Intro.showDialogTokenExpired(activity)
        }
        if (sessionModel.shouldShowPremiumExpiredDialog()) {
            sessionModel.setShowPremiumExpiredDialog(false)
            DialogUtils.Intro.showDialogPremiumExpired(activity)
        }

        mPagerAdapter = IntroPagerAdapter(activity.supportFragmentManager)
        pagerIntro.adapter = mPagerAdapter

        val skipIntro = persistentStorageModel.hasSeenIntro()
        persistentStorageModel.setPaidVoicesCached(null)

        val rtl = Utils.isRTL
        // The last page is index 3 in LTR and index 0 in RTL
        val firstTab = if (skipIntro xor rtl) 3 else 0
        pagerIntro.currentItem = firstTab
        // Pages are announced from 1, so index 3 is read as page 4.
        textViewIntroPagerIndicator.contentDescription = activity.getString(R.string.reader_current_page) + " " + (firstTab + 1)

        pagerIntro.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updatePagerIndicator(position)
                textViewIntroPagerIndicator.contentDescription = activity.getString(R.string.reader_current_page) + " " + (position + 1)

                // && binds tighter than ||, so this means (rtl and page 0) or (LTR and page 3),
                // the last page in either direction.
                if (rtl && position == 0 || !rtl && position == 3) {
                    persistentStorageModel.setSeenIntro()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The listener was added after currentItem was set, so the first indicator is drawn here
        // directly.
        updatePagerIndicator(firstTab)
    }

    /**
     * Builds four HTML bullets and wraps the one at position in a colored font tag. Position must
     * be 0 to 3, or the array write throws.
     */
    private fun updatePagerIndicator(position: Int) {
        val text = arrayOfNulls<String>(4)
        java.util.Arrays.fill(text, "&bull;")
        // Masking drops the alpha byte, so for example 0xff336699 becomes 336699 and the color
        // string becomes #336699.
        val drawable = ContextCompat.getColor(activity.applicationContext, R.color.divider_stroke_color) and 0xffffff
        val color = "#" + Integer.toHexString(drawable)
        text[position] = "<font color='$color'>" + text[position] + "</font>"
        val s = TextUtils.join("", text)
        textViewIntroPagerIndicator.text = Utils.fromHtml(s)
    }

}
