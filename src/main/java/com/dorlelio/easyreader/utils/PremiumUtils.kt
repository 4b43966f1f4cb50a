/*
 * Decides whether a free-tier limit should block an action and sends the user to a premium
 * promotion when it does. Each block check ends in isPremiumBuildAndFreeUser, which is true only
 * for the Base or Amazon flavor when the current DolphinID has no premium login. Usage counters
 * are read per that ID from the persistent model. displayPremiumPromotion opens the promo screen
 * when online or shows a failure dialog otherwise, and its Activity overload then may swap the
 * visible fragment.
 */
package com.dorlelio.easyreader.utils

import android.app.Activity
import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getFormatType
import com.dorlelio.easyreader.model.base.FormatType
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment
import com.dorlelio.easyreader.ui.promo.PromoActivity
import com.dorlelio.easyreader.ui.promo.PromoActivity.PromoPage.PROMO_PREMIUM_CLIPBOARD
import com.dorlelio.easyreader.ui.promo.PromoActivity.PromoPage.PROMO_PREMIUM_LIBRARY
import com.dorlelio.easyreader.ui.promo.PromoActivity.PromoPage.PROMO_PREMIUM_VOICE
import com.dorlelio.easyreader.utils.BuildFlavorInterface.BuildFlavorEnum

object PremiumUtils {
    @SuppressWarnings("ReturnCount")
    fun shouldBlockDueToReachingImportLimit(context: Context, persistentStorageModel: PersistentStorageModel): Boolean {
        // Blocks from a counter of 5 upward, so a count of 4 still passes, but only when
        // isPremiumBuildAndFreeUser also holds.
        if (persistentStorageModel.getImportedBooksFreemiumCounter(DolphinID.getID(context)) >= 5) {
            if (isPremiumBuildAndFreeUser(context)) {
                return true
            }
        }
        return false
    }

    /**
     * Any counter of 1 or more blocks, so a free user on a premium build gets at most one recorded
     * custom text.
     */
    fun shouldBlockDueToReachingClipboardLimit(context: Context, persistentStorageModel: PersistentStorageModel) =
        persistentStorageModel.getCustomTextsFreemiumCounter(DolphinID.getID(context)) >= 1 && isPremiumBuildAndFreeUser(context)

    fun shouldBlockDueToPDF(context: Context, book: Book): Boolean {
        // Only PDF books are gated; every other format returns false whatever the user's status.
        if (book.getFormatType() == FormatType.FormatPdf) {
            return isPremiumBuildAndFreeUser(context)
        }

        return false
    }

    fun isPremiumBuildAndFreeUser(context: Context): Boolean {
        // Any flavor other than Base or Amazon makes this false, so no limit ever blocks on those
        // builds.
        val isPremiumBuild: Boolean = BuildFlavor.sameAs(BuildFlavorEnum.Base) || BuildFlavor.sameAs(BuildFlavorEnum.Amazon)
        val isPremiumDolphin = DolphinID.isLoggedInWithPremium(context)

        return isPremiumBuild && (isPremiumDolphin == false)
    }

    fun displayPremiumPromotion(context: Context, type: PromoActivity.PromoPage, spinner: MaterialDialog? = null) {
        if (Utils.isOnline(context)) {
            PromoActivity.launch(context, type)
        } else {
            // Offline, the voice promo gets a general error, while every other page reuses the
            // import-failure strings.
            val error = when (type) {
                PROMO_PREMIUM_VOICE -> R.string.general_error
                else -> R.string.import_error_title_failed
            }
            val message = when (type) {
                PROMO_PREMIUM_VOICE -> R.string.addVoices_limit_message
                else -> R.string.import_error_message_failed
            }

            DialogUtils.showDialogFailure(context, error, message)
        }
        // Runs on both branches, so a caller's spinner is closed whether the promo opened or the
        // error dialog was shown.
        spinner?.dismiss()
    }

    fun displayPremiumPromotion(activity: Activity, type: PromoActivity.PromoPage, spinner: MaterialDialog? = null) {
        // Cast selects the Context overload instead of recursing into this one
        displayPremiumPromotion(activity as Context, type, spinner)

        if (activity is BaseActivity) {
            val currentFragment = activity.getCurrentFragment()
            // The library page keeps the current screen, the clipboard page goes to the texts list
            // and every other page goes to the books list.
            val newFragment: BaseFragment? = when (type) {
                PROMO_PREMIUM_LIBRARY -> null
                PROMO_PREMIUM_CLIPBOARD -> MyTextsFragment()
                else -> MyBooksFragment()
            }

            // Comparing classes stops the same kind of fragment from being replaced with a fresh
            // copy of itself.
            if (newFragment != null && currentFragment?.javaClass != newFragment.javaClass) {
                activity.replaceFragment(newFragment)
            }
        }
    }
}
