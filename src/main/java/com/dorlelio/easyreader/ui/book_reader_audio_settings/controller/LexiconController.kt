/*
 * Edits the word pairs of one lexicon through a two-field form, a drag-reorderable list and two
 * buttons that play each word through TTS. All reads and writes go through new LexiconUtils
 * instances. After any save or removal, updateLexiconWordPairs rebinds the list, reloads the
 * lexicon into lexiconService, hides the keyboard and refreshes the buttons. bindViews must run
 * once after construction to wire the views. The play buttons stay disabled from the moment
 * speaking starts until onStringTestSpeakingCompletedEvent re-enables them.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.afterTextChanged
import com.dorlelio.easyreader.extensions.getTextStr
import com.dorlelio.easyreader.model.book_reader_audio_settings.LexiconPair
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.LexiconService
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.service.TTSService.SpeakStringType
import com.dorlelio.easyreader.ui.base.SimpleDividerItemDecoration
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity
import com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter.LexiconPairsAdapter
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.LexiconUtils
import com.dorlelio.easyreader.utils.Utils

class LexiconController(
    val activity: LexiconActivity,
    val settingsStorage: ReaderSettingsStorage,
    recyclerView: RecyclerView,
    private val lexiconIndex: Int,
    private val defaultText: String?,
    val ttsService: TTSService,
    val lexiconService: LexiconService
) : BaseRecyclerViewController<LexiconPair>(activity, recyclerView) {

    val TAG = "LexiconController"

    private val buttonAddToLexicon = activity.findViewById<View>(R.id.button_save_to_lexicon) as Button
    private val buttonRemoveFromLexicon =
        activity.findViewById<View>(R.id.button_remove_from_lexicon) as Button
    private val wordOneTv = activity.findViewById<View>(R.id.lexicon_word) as EditText
    private val wordTwoTv = activity.findViewById<View>(R.id.lexicon_replace) as EditText
    private val playOriginalWord = activity.findViewById<View>(R.id.play_original_word) as ImageView
    private val playReplacedWord = activity.findViewById<View>(R.id.play_replaced_word) as ImageView

    override fun createAdapter(items: List<LexiconPair>): BaseRecyclerViewAdapter {
        // The adapter reads its pairs from the lexicon at LexiconUtils' selected index.
        return LexiconPairsAdapter(
            LexiconUtils().getLexicons()[LexiconUtils().getSelectedLexiconIndex()].pairs
        )
    }

    fun bindViews() {

        initializeRecyclerView()

        ItemTouchHelper(mSimpleCallback).attachToRecyclerView(recyclerView)

        // A null defaultText leaves the original-word field empty.
        wordOneTv.setText(defaultText ?: "")

        buttonAddToLexicon.setOnClickListener {
            onSaveToLexiconClicked(wordOneTv.getTextStr(), wordTwoTv.getTextStr())
        }

        buttonRemoveFromLexicon.setOnClickListener {
            onRemoveFromLexiconClicked(wordOneTv.getTextStr(), wordTwoTv.getTextStr())
        }

        playOriginalWord.setOnClickListener {
            speakOriginalWord()
        }

        playReplacedWord.setOnClickListener {
            speakReplacedWord()
        }

        activity.title = LexiconUtils().getCurrentLexicon().name

        // Edits in either field re-run toggleButtons, so the button label and enabled states
        // follow the text.
        wordOneTv.afterTextChanged { toggleButtons() }

        wordTwoTv.afterTextChanged { toggleButtons() }

        toggleButtons()

        // The app bar takes the left, top and right insets, and the outer layout takes the left,
        // right and bottom insets, so each vertical inset is applied once. With a 60 px top bar, a
        // 48 px bottom bar and an 80 px left cutout, the app bar gets padding (80, 60, 0, 0) and
        // the outer layout gets (80, 0, 0, 48).
        ViewCompat.setOnApplyWindowInsetsListener(
            activity.findViewById(R.id.app_bar_layout)
        ) { _, insets ->
            val events =
                insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            val right = events.right
            val left = events.left
            val top = events.top
            val bottom = events.bottom

            activity.findViewById<AppBarLayout>(R.id.app_bar_layout).setPadding(left, top, right, 0)
            activity.findViewById<LinearLayout>(R.id.outer_layout).setPadding(left, 0, right, bottom)

            insets
        }
    }

    private fun toggleButtons() {

        // The save button reads "update" when the typed original word is already a key in this
        // lexicon.
        if (LexiconUtils().wordExistsInLexicon(lexiconIndex, wordOneTv.getTextStr())) {
            buttonAddToLexicon.setText(R.string.ttsLexicon_update_in_lexicon)
        } else {
            buttonAddToLexicon.setText(R.string.ttsLexicon_save_to_lexicon)
        }

        // Saving needs both fields to be non-blank. Removal depends only on the original word
        // being present, and the replacement is ignored.
        buttonAddToLexicon.isEnabled =
            !wordOneTv.text.isNullOrBlank() && !wordTwoTv.text.isNullOrBlank()
        buttonRemoveFromLexicon.isEnabled =
            LexiconUtils().wordExistsInLexicon(lexiconIndex, wordOneTv.getTextStr())
    }

    private fun emptyForm() {
        wordOneTv.text.clear()
        wordTwoTv.text.clear()
    }

    // Drag up/down to reorder the pronunciations of the lexicon
    var mSimpleCallback: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP.or(ItemTouchHelper.DOWN),
        0
    ) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            throw NotImplementedError("An operation is not implemented: Not yet implemented")
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {

            // If row 2 is dragged over row 1, the move in storage is made with (2, 1).
            val positionFrom = viewHolder.adapterPosition

            val positionTo = target.adapterPosition

            // The stored order changes first, looked up by the lexicon's name at lexiconIndex. The
            // list is only told of the move if storage reports success.
            if (LexiconUtils().movePronunciation(
                    LexiconUtils().getLexiconNames()[lexiconIndex],
                    positionFrom,
                    positionTo
                )
            ) {
                recyclerView.adapter?.notifyItemMoved(positionFrom, positionTo)
            }

            return false
        }
    }

    private fun speakOriginalWord() {
        // Both buttons are disabled, so only one test phrase plays at a time.
        playOriginalWord.isEnabled = false
        playReplacedWord.isEnabled = false
        ttsService.speakString(wordOneTv.getTextStr(), SpeakStringType.LEXICON_ORIGINAL)
    }

    private fun speakReplacedWord() {
        playReplacedWord.isEnabled = false
        playOriginalWord.isEnabled = false
        ttsService.speakString(wordTwoTv.getTextStr(), SpeakStringType.LEXICON_REPLACEMENT)
    }

    fun onLexiconPairClicked(wordOne: String, wordTwo: String) {
        // Posting to the UI thread lets callers on other threads fill the form. Each setText also
        // triggers toggleButtons.
        activity.runOnUiThread {
            wordOneTv.setText(wordOne)
            wordTwoTv.setText(wordTwo)
        }
    }

    private fun onSaveToLexiconClicked(wordOne: String, wordTwo: String) {
        // Blank input does nothing. An existing key has its replacement updated; otherwise a new
        // pair is added.
        if (wordOne.isNotBlank() && wordTwo.isNotBlank()) {
            if (LexiconUtils().wordExistsInLexicon(lexiconIndex, wordOne)) {
                LexiconUtils().updatePairInLexicon(lexiconIndex, wordOne, wordTwo)
            } else {
                LexiconUtils().addNewPairToLexicon(lexiconIndex, wordOne, wordTwo)
            }
            updateLexiconWordPairs()
        }
    }

    private fun onRemoveFromLexiconClicked(wordOne: String, wordTwo: String) {
        // Nothing is removed until the dialog's confirm callback runs; wordTwo is only shown in
        // the dialog.
        DialogUtils.AudioSettings.showRemoveCorrectionConfirmationDialog(
            activity,
            wordOne,
            wordTwo
        ) {
            // If the word is absent, the list is still refreshed and the form cleared.
            if (LexiconUtils().wordExistsInLexicon(lexiconIndex, wordOne)) {
                LexiconUtils().removePairFromLexicon(lexiconIndex, wordOne)
            }
            updateLexiconWordPairs()
            // Clearing the fields fires afterTextChanged, so both buttons end up disabled.
            emptyForm()
        }
    }

    private fun updateLexiconWordPairs() {
        // The list is rebound from storage for lexiconIndex. The lexicon service is then rebuilt
        // with the current voice kind, so speech uses the changed pairs.
        bindNewData(LexiconUtils().getLexicons()[lexiconIndex].pairs)
        lexiconService.reinitializeLexicon(ttsService.isSystemVoice())
        Utils.hideKeyboard(activity)
        toggleButtons()
    }

    override fun addItemDecoration(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            SimpleDividerItemDecoration(
                recyclerView.context,
                true
            )
        )
    }


    /**
     * Only the two lexicon test types re-enable both play buttons; any other completion is only
     * logged.
     */
    fun onStringTestSpeakingCompletedEvent(type: SpeakStringType) {
        when (type) {
            SpeakStringType.LEXICON_REPLACEMENT,
            SpeakStringType.LEXICON_ORIGINAL -> {
                playOriginalWord.isEnabled = true
                playReplacedWord.isEnabled = true
            }
            else -> Log.d("dev-tag", "Test speaking completed, no valid type.")
        }
    }
}
