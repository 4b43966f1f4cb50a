/*
 * Shows the current voice in a text label on a clickable row and lets the user pick another voice
 * from a grouped dialog. bind stores the callback, installs the click handler and applies the
 * default voice at once. A pick in the dialog goes through setItemFromVoiceAndUpdate, which
 * updates the stored selection and the label and notifies the callback.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.utils.DialogUtils

class GroupedListVoicesPopup(
    val rootView: View,
    val rowLayoutId: Int,
    val idTextview: Int,
    val ttsService: TTSService
) {

    val TAG = GroupedListVoicesPopup::class.simpleName

    val rowLayout = rootView.findViewById<LinearLayout>(rowLayoutId)
    val textView = rootView.findViewById<View>(idTextview) as TextView

    var valueChangedCallback: ((voice: TTSVoice) -> Unit)? = null

    var selectedVoice: TTSVoice? = null
    var dialog: MaterialDialog? = null

    fun bind(defaultVoice: TTSVoice?, valueChangedCallback: ((voice: TTSVoice) -> Unit)?) {

        this.valueChangedCallback = valueChangedCallback

        rowLayout.setOnClickListener {
            // defaultVoice is captured when bind runs; if it was null, a click only shows the
            // no-voices dialog, even after a later pick.
            if (defaultVoice != null) {
                dialog = DialogUtils.AudioSettings.showGroupedVoices(
                    rootView.context, object : DialogUtils.GroupedVoicesClickCallback {
                        override fun onItemClick(voiceName: TTSVoice) {
                            setItemFromVoiceAndUpdate(voiceName)
                            // The dialog field is set from showGroupedVoices' return value before
                            // any item can be clicked, so dismiss reaches the open dialog.
                            dialog?.dismiss()
                        }
                    }, ttsService.getAllAvailableVoices(),
                    selectedVoice ?: defaultVoice
                )
            } else {
                DialogUtils.AudioSettings.showDialogNoVoices(rootView.context)
            }
        }

        // The callback was stored first, so a non-null defaultVoice already fires it here, during
        // bind.
        setItemFromVoiceAndUpdate(defaultVoice)
    }

    fun setItemFromVoiceAndUpdate(voice: TTSVoice?) {
        selectedVoice = voice
        textView.text = voice?.voiceName
            ?: rootView.context.getString(R.string.audioSettings_no_default_voice)
        voice?.let { valueChangedCallback?.invoke(it) }
    }
}
