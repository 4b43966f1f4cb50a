/*
 * Dismisses a MaterialDialog after a delay and records in timedout that the timeout fired.
 */
package com.dorlelio.easyreader.ui.base.dialogs

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.utils.DelayUtils

class TimeOutDialog(val dialog: MaterialDialog) {

    var timedout = false

    /**
     * Close [dialog] if it's open after [timeMillis]
     */
    fun startCounting(cb: () -> Unit, timeMillis: Long) {
        DelayUtils.postDelayed({
            // Requiring a window token skips dialogs whose window is already gone, so timedout and
            // cb apply only while the dialog is still attached.
            if (dialog.isShowing && dialog.view.windowToken != null) {
                timedout = true
                dialog.dismiss()
                cb()
            }
        }, timeMillis)
    }
}
