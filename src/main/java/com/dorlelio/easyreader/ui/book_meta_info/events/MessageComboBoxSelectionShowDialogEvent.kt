/*
 * Event carrying what a selection dialog needs: title, content, item labels, the selected index, a
 * MaterialDialog item callback and a cancel listener.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import android.content.DialogInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.eventbus.EventBus

class MessageComboBoxSelectionShowDialogEvent(
    val title: String,
    val content: String,
    val items: List<String>,
    val selectedItem: Int,
    val itemCallback: (MaterialDialog, Int, CharSequence) -> Unit,
    val cancelListener: DialogInterface.OnCancelListener
) : EventBus.Event
