/*
 * Screen for editing a lexicon, with the logic handed to LexiconController. onCreate reads the
 * lexicon index and optional clipboard text from the extras that start writes, then builds the
 * controller with the injected services and binds its views. Event bus subscriptions forward pair
 * clicks and the completion of a speech test to the controller. startWithCreatingNewLexicon adds a
 * lexicon, then opens whichever index LexiconUtils reports as selected.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences
import com.dorlelio.easyreader.service.LexiconService
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.EventActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.LexiconController
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.LexiconPairClickedEvent
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.StringTestSpeakingCompletedEvent
import com.dorlelio.easyreader.utils.LexiconUtils

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LexiconActivity : BaseActivity() {
    /**
     * These are lateinit, so reading them before injectToDagger has filled them throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var lexiconService: LexiconService
    @Inject lateinit var readerSettingsStorage: ReaderSettingsStorage
    @Inject lateinit var ttsService: TTSService
    /**
     * Assigned in onCreate, and both event handlers use it.
     */
    lateinit var controller: LexiconController

    override fun baseActivityHelper(): BaseActivityHelper =
            MultipleActivityHelper(
                    ToolbarActivityHelper(R.layout.activity_lexicon),
                    ProvideUpArrowActivityHelper(), EventActivityHelper())

    override fun injectToDagger() = Injector.get().inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lexiconCorrectionsRecycler = findViewById<RecyclerView>(R.id.lexicon_corrections_recycler)

        // Falls back to the stored default index when the extra is absent.
        val startIndex = intent.getIntExtra(LEXICON_INDEX_ID, TextReaderSettingsPreferences.LEXICON_SELECTED_INDEX_DEFAULT)
        // Null when start was called without clipboard text.
        val clipboardText = intent.getStringExtra(CLIPBOARD_TEXT_ID)

        controller = LexiconController(this, readerSettingsStorage, lexiconCorrectionsRecycler, startIndex, clipboardText, ttsService, lexiconService)
        controller.bindViews()
    }

    /**
     * Without a threadMode, EventBus delivers on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(event: LexiconPairClickedEvent) {
        controller.onLexiconPairClicked(event.wordOne, event.wordTwo)
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StringTestSpeakingCompletedEvent) {
        controller.onStringTestSpeakingCompletedEvent(event.type)
    }

    companion object {
        private val TAG = LexiconActivity::class.java.simpleName

        val LEXICON_INDEX_ID = "LexiconIndexId"
        val CLIPBOARD_TEXT_ID = "ClipboardTextId"

        /**
         * The clipboard extra is added only when it is non-null, and the notification is cancelled
         * after the activity is launched.
         */
        fun start(ctx: Context, lexiconIndex: Int, clipboardText: String? = null) {
            val intent = Intent(ctx, LexiconActivity::class.java)
            intent.putExtra(LEXICON_INDEX_ID, lexiconIndex)

            clipboardText?.let {
                intent.putExtra(CLIPBOARD_TEXT_ID, it)
            }

            ctx.startActivity(intent)
            NotificationUtils.cancelNotification(ctx)
        }

        fun startWithCreatingNewLexicon(ctx: Context, lexiconName: String, settingsStorage: ReaderSettingsStorage, clipboardText: String? = null) {
            // Uses a separate LexiconUtils instance for the add and for the index lookup.
            LexiconUtils().addNewLexicon(lexiconName)
            start(ctx, LexiconUtils().getSelectedLexiconIndex(), clipboardText)
        }
    }
}
