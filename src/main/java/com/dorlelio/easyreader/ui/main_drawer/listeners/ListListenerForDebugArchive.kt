/*
 * Forwards the tapped position in the debug archive dialog as an EventBus event and ignores the
 * item's text.
 */
package com.dorlelio.easyreader.ui.main_drawer.listeners

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.main_drawer.events.OnDebugZipAppDataListClicked

class ListListenerForDebugArchive: MaterialDialog.ListCallback {
    override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
        // which is the zero-based position of the tapped item in the dialog list.
        EventBus.post(OnDebugZipAppDataListClicked(which))
    }
}
