/*
 * Offers reader-screen helpers that hold no state, so their calls need no order.
 * showSettingsResetConfirmation builds a themed yes/no dialog through DialogUtils and runs the
 * caller's callback only when yes is chosen. The other three public methods open nothing
 * themselves: each posts a new event with no data on the shared EventBus, and whatever subscribes
 * to that event type decides what happens.
 */
package com.dorlelio.easyreader.ui.book_reader.dialogs

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.book_reader.events.ShowAudioSettingsClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ShowBookSearchClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.ShowTextSettingsClickedEvent
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AudioSettingsTabletDialogFragment
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.TalkBackUtils

object ReaderDialogsUtils {

    /**
     * The callback is bound only to the positive button, so choosing no closes the dialog without
     * running it.
     */
    fun showSettingsResetConfirmation(context: Context, callback: () -> Unit) {
        DialogUtils.createThemedMaterialBuilder(context)
            .message(R.string.general_reset_settings_confirm)
            .positiveButton(R.string.general_yes) { callback() }
            .negativeButton(R.string.general_no)
            .show()
    }

    /**
     * Control returns as soon as the event is posted; any screen change comes from
     * ShowAudioSettingsClickedEvent subscribers.
     */
    fun showReaderAudioSettings(activity: MainActivity) {
        EventBus.post(ShowAudioSettingsClickedEvent())
    }

    private fun showReaderAudioSettingsForTablets(activity: MainActivity) {
        val fm = activity.supportFragmentManager
        val f = AudioSettingsTabletDialogFragment()
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        f.show(fm, "popup_fragment_audio_settings")

        TalkBackUtils.readAloudWithDelay(activity, R.string.reader_audio_button)
    }

    fun showReaderTextSettings(activity: MainActivity) {
        EventBus.post(ShowTextSettingsClickedEvent())
    }

    fun showBookSearch(activity: MainActivity) {
        EventBus.post(ShowBookSearchClickedEvent())
    }

}
