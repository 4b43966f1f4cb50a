/*
 * Shows the rate-app dialog and, on acceptance, opens the store listing that fits the build
 * flavor. The app-store scheme is tried first, and the web URL is used if no activity can handle
 * it. On the Amazon flavor both answers also push the next popup date forward: 12 months after
 * accepting, 6 after declining. Other flavors launch nothing and store no date.
 */
package com.dorlelio.easyreader.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.utils.BuildFlavorInterface.BuildFlavorEnum

import java.util.Calendar

import kotlin.jvm.JvmStatic

object RateAppUtils {
    var AMAZON_STORE = "amzn://apps/android?p="
    var AMAZON_WEB = "http://www.amazon.com/gp/mas/dl/android?p="

    var GOOGLE_STORE = "market://details?id="
    var GOOGLE_WEB = "https://play.google.com/store/apps/details?id="

    @JvmStatic
    fun Launch(context: Context, persistentStorageModel: PersistentStorageModel) {
        RateAppDialog(context, persistentStorageModel)
    }

    /**
     * Launch is the only entry point, and this method adds nothing beyond the dialog callbacks.
     */
    private fun RateAppDialog(context: Context, persistentStorageModel: PersistentStorageModel) {
        DialogUtils.Account.showRateAppDialog(context, onPositiveCallback = { _: MaterialDialog ->
            try {
                if (BuildFlavor.sameAs(BuildFlavorEnum.Base)) {
                    LaunchStore(context, GOOGLE_STORE)
                } else if (BuildFlavor.sameAs(BuildFlavorEnum.Amazon)) {
                    LaunchStore(context, AMAZON_STORE)
                }
            } catch (e: ActivityNotFoundException) {
                if (BuildFlavor.sameAs(BuildFlavorEnum.Base)) {
                    LaunchStore(context, GOOGLE_WEB)
                } else if (BuildFlavor.sameAs(BuildFlavorEnum.Amazon)) {
                    LaunchStore(context, AMAZON_WEB)
                }
            } finally {
                // In finally, so the 12-month delay is saved even if both launches fail; it holds
                // only for the Amazon flavor.
                if (BuildFlavor.sameAs(BuildFlavorEnum.Base) == false &&
                    BuildFlavor.sameAs(BuildFlavorEnum.Amazon) == true) {
                    val moreMonths = 12

                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.MONTH, moreMonths)
                    persistentStorageModel.setPopupRateAppNextDate(calendar.time)
                }
            }
        }, onNegativeCallback = { _: MaterialDialog ->
            if (BuildFlavor.sameAs(BuildFlavorEnum.Base) == false &&
                BuildFlavor.sameAs(BuildFlavorEnum.Amazon) == true) {
                // Declining on Amazon re-asks sooner, 6 months from now instead of 12.
                val moreMonths = 6

                val calendar = Calendar.getInstance()
                calendar.add(Calendar.MONTH, moreMonths)
                persistentStorageModel.setPopupRateAppNextDate(calendar.time)
            }
        })
    }

    private fun LaunchStore(context: Context, storeUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${storeUrl}com.dorlelio.easyreader"))
        // NO_HISTORY keeps the store screen off the back stack, while NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        context.startActivity(intent)
    }
}
