/*
 * Drives the reader's audio settings screen. It finds the screen's views in rootView, fills them
 * from ReaderSettingsStorage, and writes each change back to storage and, where speech is
 * affected, to TTSService and LexiconService. Whether the current book plays its own audio is
 * decided once at construction. That flag picks which controls are bound and shown: book audio
 * gets the speed seekbar, while text-to-speech gets rate, voice, lexicon and math controls.
 * Callers run bindViews after construction, onStart when the screen starts,
 * onInitSystemTTSReinitEvent to build the voice popup (outside the Amazon flavor) and onDestroy at
 * the end, with initializeLogging and doLogging around a voice change.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.materialswitch.MaterialSwitch
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.persistent.readersettings.TextReaderSettingsPreferences
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.LexiconService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity
import com.dorlelio.easyreader.ui.book_reader_audio_settings.LexiconActivity
import com.dorlelio.easyreader.ui.book_reader_audio_settings.MathSettingsActivity
import com.dorlelio.easyreader.ui.book_reader_audio_settings.SkippableSettingsActivity
import com.dorlelio.easyreader.ui.book_reader_audio_settings.VoiceSettingsActivity
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.ListPopupWithTextAssociated
import com.dorlelio.easyreader.ui.book_reader_text_settings.controller.SeekbarWithTextAssociated
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.LexiconUtils
import com.dorlelio.easyreader.utils.StatsLogger
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.Utils

import javax.inject.Inject

/**
 * Every view comes from rootView except the app bar and outer layout, which are looked up on
 * activity; the services are filled in by Injector at the start of init.
 */
class AudioSettingsController(val rootView: View, val activity: Activity) {

    /**
     * These lateinit fields are filled by Injector.get().inject(this) in init, so reading any of
     * them before that throws.
     */
    @Inject
    lateinit var lexiconService: LexiconService

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var sessionModel: SessionModel

    @Inject
    lateinit var settingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var ttsService: TTSService

    private val TAG = "AudioSettingsController"

    //region Variables
    private val audioSpeedController: SeekbarWithTextAssociated
    /**
     * Speech-rate seekbar; it is set up again whenever the voice changes, because its setup takes
     * whether the voice in use is paid.
     */
    private val rateController: SeekbarWithTextAssociated
    /**
     * A var because onStart and lexicon removal replace it with a newly built and bound instance;
     * the one built in init is bound only by bindViews.
     */
    private var lexiconController: ListPopupWithTextAssociated
    /**
     * Null until initializeVoiceControls runs, which happens in bindViews for the Amazon flavor
     * and in onInitSystemTTSReinitEvent otherwise.
     */
    private var voiceController: GroupedListVoicesPopup? = null

    private val audioSpeedLayout: LinearLayout
    private val rateLayout: LinearLayout
    private val layoutVoiceBlock: LinearLayout
    private val buttonVoiceSettings: Button
    private val buttonMathSettings: Button
    private val buttonAddVoice: Button
    private val layoutVoice: LinearLayout
    /**
     * initializeVoiceControls hides this row and shows layoutVoice in its place.
     */
    private val layoutVoiceLoading: LinearLayout

    private val viewRateHr: View
    private val viewVoiceHr: View

    private val layoutPronunciationBlock: LinearLayout
    private val layoutRewindOnOpenBook: LinearLayout
    private val buttonNewLexicon: ImageButton
    private val buttonEditLexicon: ImageButton
    private val buttonDeleteLexicon: ImageButton

    private val switchPlayOnNavigate: MaterialSwitch
    private val switchSoundOnBookmark: MaterialSwitch
    private val switchRewindOnOpen: MaterialSwitch
    private val buttonSkippability: Button
    private val buttonReset: Button
    private val rewindSecondsEditText: EditText

    /**
     * Fixed for the life of this object; it chooses between the book-audio and the text-to-speech
     * set of controls and decides whether the system TTS is reinitialized and shut down.
     */
    private val audioContentIsLoaded: Boolean
    /**
     * Stays empty until onInitSystemTTSReinitEvent stores the system TTS string; onDestroy shuts
     * the system TTS down only when this is not blank.
     */
    private var systemTTSID = ""

    // This is needed to hack the logging of audio voice settings changes.
    private var voiceName: String? = null
    //endregion

    init {
        // Must run first, because sessionModel, persistentStorageModel and readerService are read
        // at the end of this block.
        Injector.get().inject(this)

        audioSpeedController = SeekbarWithTextAssociated(rootView, R.id.audio_settings_seekbar_audio_speed, R.id.audio_settings_seekbar_audio_speed_textview)
        rateController = SeekbarWithTextAssociated(rootView, R.id.voice_settings_rate_seekbar, R.id.voice_settings_rate_textview)
        // Built from the current lexicon names but not bound here; bindViews binds it.
        lexiconController = createNewLexiconController()

        audioSpeedLayout = rootView.findViewById(R.id.audio_settings_speed_seekbar_layout)
        rateLayout = rootView.findViewById(R.id.audio_settings_rate_seekbar_layout)
        layoutVoiceBlock = rootView.findViewById(R.id.audio_settings_voice_block)
        buttonVoiceSettings = rootView.findViewById(R.id.audio_settings_voice_settings)
        buttonMathSettings = rootView.findViewById(R.id.audio_settings_math_settings)
        buttonAddVoice = rootView.findViewById(R.id.audio_settings_add_voices)
        layoutVoice = rootView.findViewById(R.id.audio_settings_voice_layout)
        layoutVoiceLoading = rootView.findViewById(R.id.audio_settings_voice_loading_layout)

        viewRateHr = rootView.findViewById(R.id.audio_settings_rate_hr)
        viewVoiceHr = rootView.findViewById(R.id.audio_settings_voice_hr)

        layoutPronunciationBlock = rootView.findViewById(R.id.audio_settings_pronunciation_block)
        layoutRewindOnOpenBook = rootView.findViewById(R.id.layout_rewind_book)
        buttonNewLexicon = rootView.findViewById(R.id.fab_lexicon_new)
        buttonEditLexicon = rootView.findViewById(R.id.fab_lexicon_edit)
        buttonDeleteLexicon = rootView.findViewById(R.id.fab_lexicon_delete)

        switchPlayOnNavigate = rootView.findViewById(R.id.audio_settings_playonnavigate_switch)
        switchSoundOnBookmark = rootView.findViewById(R.id.audio_settings_soundonbookmark_switch)
        switchRewindOnOpen = rootView.findViewById(R.id.audio_settings_rewind_audio_switch)
        buttonSkippability = rootView.findViewById(R.id.audio_settings_skippable)
        buttonReset = rootView.findViewById(R.id.audio_settings_reset_to_default)

        rewindSecondsEditText = rootView.findViewById(R.id.rewind_seconds_edittext)

        val currentReaderContent = sessionModel.getCurrentReaderContent()
        // True only when content is open and it uses the book's own audio; with no content open
        // this is false, so the text-to-speech controls are used.
        audioContentIsLoaded = currentReaderContent != null && currentReaderContent.usingBookAudio(persistentStorageModel, readerService)
    }

    fun bindViews() {

        // Click handlers for the speech-only controls are set only when the book has no own audio;
        // otherwise those controls get no handlers and toggleInterfaceOnAudioAvailability hides
        // them.
        if (!audioContentIsLoaded) {

            // The rate seekbar is set up for the paid or non-paid rate scale of the voice now in
            // use.
            rateController.initializeForVoiceSettingsRate(settingsStorage, ttsService.isUsedVoicePaid())

            // region Set delegates
            buttonNewLexicon.setOnClickListener{ onButtonNewLexiconClicked() }
            buttonEditLexicon.setOnClickListener{ onButtonEditLexiconClicked() }
            buttonVoiceSettings.setOnClickListener { VoiceSettingsActivity.start(rootView.context) }
            buttonMathSettings.setOnClickListener { MathSettingsActivity.start(rootView.context) }
            // For EasyReader, the add voice button opens the add voice screen.
            val applicationId = EasyReaderApp.getAppContext().packageName
            // The package names are matched exactly; any other package keeps the add-voice button
            // without a click handler from this block.
            if (applicationId == Constants.PackageNames.EASYREADER) {
                buttonAddVoice.setOnClickListener { AddVoiceActivity.start(rootView.context) }

            // For EasyReader Plus, hide the button and the voice section completely.
            } else if (applicationId == Constants.PackageNames.EASYREADER_PLUS) {
                buttonAddVoice.hide()
                layoutVoice.hide()
            }
            buttonDeleteLexicon.setOnClickListener { onButtonRemoveLexiconClicked() }
            // For text-to-speech the rewind-on-open row is hidden, so it is visible only for books
            // with their own audio.
            layoutRewindOnOpenBook.hide()
            // endregion

            hideDeleteLexiconButtonIfNeeded()
        }

        // The steps from here on run in both audio modes.
        audioSpeedController.initializeForAudioSpeedSeekbar(settingsStorage);

        bindLexiconController(lexiconController)

        buttonSkippability.setOnClickListener{ SkippableSettingsActivity.start(rootView.context) }
        buttonReset.setOnClickListener{ onButtonResetClicked() }

        bindSwitches()
        toggleInterfaceOnAudioAvailability()
        configureRewindSecondsEditText()

        // Elvis binds tighter than >, so this reads (size ?: 0) > 0: a Boolean that is true only
        // when the cached list exists and is non-empty, with a null cache counting as zero.
        val numOfPaidVoices = persistentStorageModel.getPaidVoicesCached()?.size ?: 0 > 0
        val numOfDiscVoices = persistentStorageModel.getRemoteVoicesCached()?.size ?: 0 > 0
        val isLoggedIn = DolphinID.isLoggedInWithPremium(activity)
        var flavorIsWithOnlyDiscs = BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon) || BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base);
        // && binds tighter than ||, so the button shows for the Amazon and Base flavors, or when
        // disc voices are cached along with cached paid voices or a premium login; for example,
        // discs cached, no paid voices and no login in another flavor hides it.
        if (numOfDiscVoices && (numOfPaidVoices || isLoggedIn) || flavorIsWithOnlyDiscs)  buttonAddVoice.show() else buttonAddVoice.hide()


        // For the Amazon flavor the voice controls are initialized right away; otherwise
        // this happens in [onInitSystemTTSReinitEvent].
        if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) {
            // initializeVoiceControls creates the voice popup, so for Amazon voiceController is
            // non-null once bindViews returns.
            initializeVoiceControls()
        }

        // Pads the app bar and the outer layout for display cutouts and system bars.
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.app_bar_layout), ) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            // Display-cutout and system-bar insets are requested together, so each side gets the
            // room both of them need.
            val right = systemBars.right
            val left = systemBars.left
            val top = systemBars.top
            val bottom = systemBars.bottom
            // Left and right go to both views, top only to the app bar and bottom only to the
            // outer layout; returning insets unchanged passes them on to child views.
            activity.findViewById<AppBarLayout>(R.id.app_bar_layout).setPadding(left, top, right, 0)
            activity.findViewById<LinearLayout>(R.id.outer_layout).setPadding(left, 0, right, bottom)
            insets
        }

    }

    private fun configureRewindSecondsEditText() {
        // Shows the stored seconds. The value is saved only on the editor action below and in
        // onDestroy, not on each keystroke.
        val rewindSeconds = settingsStorage.getRewindOnOpenBookSeconds()
        rewindSecondsEditText.setText(rewindSeconds.toString())

        rewindSecondsEditText.setOnEditorActionListener{ v, actionId, event ->
            var consumed = false

            // Done or Search from the keyboard, or a hardware Enter key-down, all count as
            // confirming the value.
            if (
                EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_SEARCH == actionId
                || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                consumed = true

                // Shift+Enter is not consumed.
                if (event != null && event.isShiftPressed) {
                    // Returning false leaves Shift+Enter to the view itself, and nothing is saved.
                    consumed = false
                } else {
                    getRewindValueAndSaveItInStorage()
                }
            }

            consumed
        }

        rewindSecondsEditText.addTextChangedListener(object : TextWatcher {

            // Clamps the typed text to 1..999. Calling setText here runs this watcher again on the
            // new text, so each correction is checked once more; for example, "1500" becomes
            // "999", "0" becomes "1" and "-7" becomes "7".
            override fun afterTextChanged(s: Editable) {
                var text = s.toString()
                if (text.isNotBlank()) {

                    // Removing possible minus sign.
                    val minusSign = text.substring(0, 1)
                    if (minusSign == "-") {
                        // The rest of this call goes on checking the shortened text; "-" alone
                        // leaves "", which is not a number and so clears the field.
                        text = text.substring(1)
                        rewindSecondsEditText.setText(text)
                    }

                    // Any text that is not a plain integer is cleared, including a number too
                    // large for Int.
                    val editTextValueAsInt = text.toIntOrNull()
                    if (editTextValueAsInt == null) {
                        rewindSecondsEditText.setText(("").toString())

                    } else if (editTextValueAsInt > 999) {
                        rewindSecondsEditText.setText("999")

                    } else if (editTextValueAsInt < 1) {
                        rewindSecondsEditText.setText("1")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Saves the entered rewind seconds, if the text is a number.
     */
    private fun getRewindValueAndSaveItInStorage() {
        // Empty or non-numeric text leaves the stored value unchanged; the watcher keeps any
        // number in the field within 1..999.
        val rewindSeconds = rewindSecondsEditText.text.toString().toIntOrNull()
        if (rewindSeconds != null) {
            settingsStorage.setRewindOnOpenBookSeconds(rewindSeconds)
        }
    }

    /**
     * Listeners are attached before the initial states are set, so a state change from storage
     * fires them and writes back the value just read.
     */
    private fun bindSwitches() {
        switchPlayOnNavigate.setOnCheckedChangeListener { _, isChecked ->
            onSwitchPlayOnNavigateChanged(
                isChecked
            )
        }
        switchSoundOnBookmark.setOnCheckedChangeListener { _, isChecked ->
            onSwitchSoundOnBookmarkChanged(
                isChecked
            )
        }
        switchRewindOnOpen.setOnCheckedChangeListener{ _, isChecked ->
            settingsStorage.setRewindOnOpenBook(isChecked)
        }

        switchPlayOnNavigate.isChecked = settingsStorage.getPlayOnNavigate()
        switchSoundOnBookmark.isChecked = settingsStorage.getSoundOnBookmark()
        switchRewindOnOpen.isChecked = settingsStorage.getRewindOnOpenBook()
    }

    fun createAndBindVoiceController() {
        // Each call builds a new popup and replaces voiceController. Inside the callback, it is
        // the voice just picked.
        voiceController = GroupedListVoicesPopup(rootView, R.id.audio_settings_voice_layout, R.id.audio_settings_voice_textview, ttsService).also {
            it.bind(
                settingsStorage.getTTSVoice(), {
                    // Voice settings are not offered for RensaVio voices.
                    activity.findViewById<View>(R.id.audio_settings_voice_settings).setVisible(!it.isRensaVioVoice())

                    if (settingsStorage.getTTSVoice() == it) {
                        // Picking the voice that is already stored changes nothing else.
                        return@bind
                    }
                    settingsStorage.setTTSVoice(it)
                    sessionModel.setDidPickNewVoice(true)
                    // The TTS is switched to the newly stored voice first, so
                    // updateVoiceSettingsInTTSService applies the paid or non-paid rate that
                    // matches it.
                    ttsService.setVoiceOrDefault(rootView.context, settingsStorage.getTTSVoice())
                    updateVoiceSettingsInTTSService()
                    // A null stored voice is treated as a system voice.
                    lexiconService.reinitializeLexicon(settingsStorage.getTTSVoice()?.isSystemVoice() ?: true)

                    // The rate seekbar is set up again because its setup depends on whether the
                    // voice now in use is paid.
                    rateController.initializeForVoiceSettingsRate(settingsStorage, ttsService.isUsedVoicePaid())

                }
            )
        }
    }

    private fun onSwitchPlayOnNavigateChanged(isChecked: Boolean) =
        settingsStorage.setPlayOnNavigate(isChecked)

    private fun onSwitchSoundOnBookmarkChanged(isChecked: Boolean) =
        settingsStorage.setSoundOnBookmark(isChecked)

    private fun onButtonResetClicked() {

        // Nothing is reset unless the user confirms; both answers end by moving screen reader
        // focus back to the reset button.
        DialogUtils.createThemedMaterialBuilder(rootView.context)
                .message(R.string.general_reset_settings_confirm)
                .positiveButton(R.string.general_yes) {
                    resetAllOfTheFields()
                    // After 200 ms, and only with a screen reader on, current speech is
                    // interrupted and a done toast is shown; after a further DelayUtils.MILLIS_400
                    // delay the reset button is announced as focused.
                    DelayUtils.postDelayedUI({
                        // Move the screen reader focus back to the reset button.
                        if (TalkBackUtils.isScreenReaderActive(rootView.context)) {
                            (rootView.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).interrupt()
                            Toast.makeText(rootView.context, rootView.context.getString(R.string.general_done), Toast.LENGTH_SHORT).show()
                            DelayUtils.postDelayedUI ({
                                buttonReset.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            }, DelayUtils.MILLIS_400)
                        }

                    }, 200)
                }
                .negativeButton(R.string.general_no) {
                    // The same focus return as on Yes, but without the toast.
                    DelayUtils.postDelayedUI({
                        // Move the screen reader focus back to the reset button.
                        if (TalkBackUtils.isScreenReaderActive(rootView.context)) {
                            (rootView.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).interrupt()
                            DelayUtils.postDelayedUI ({
                                buttonReset.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            }, DelayUtils.MILLIS_400)
                        }
                    }, 200)

                }
                .show()
    }

    private fun onButtonNewLexiconClicked() {
        DialogUtils.AudioSettings.showDialogEnterLexiconName(rootView.context) {
            // A dismissed dialog or an empty name does nothing.
            if (it.isNullOrEmpty()) {
                return@showDialogEnterLexiconName
            }

            val index = lexiconController.getIndexForItem(it.toString())
            // A name already listed above index 0 opens that lexicon for editing; any other index,
            // including 0 for the default, starts creating a new lexicon with that name.
            if (index > 0) {
                LexiconActivity.start(rootView.context, index)
            } else {
                onNewLexiconCreated(it)
            }
        }
    }

    private fun onButtonEditLexiconClicked() {
        if (lexiconController.items.size == 0) {
            Log.w(TAG, "There is no lexicon to edit? This should not be possible as default cannot be removed.")
            return
        }
        // Opens the lexicon selected in the current controller; the edit button is disabled while
        // the default at index 0 is selected.
        LexiconActivity.start(rootView.context, lexiconController.currentIndex)
    }

    private fun onButtonRemoveLexiconClicked() {
        // The lexicon is removed only after the user confirms in the dialog.
        if (lexiconController.items.isNotEmpty()) {
            DialogUtils.AudioSettings.showDialogDoYouWantToRemoveLexicon(rootView.context) {
                removeAndUpdateLexiconController()
            }
        } else {
            Log.w(TAG, "No lexicons to remove? This should never happen as the button will be disabled.")
        }
    }

    private fun removeAndUpdateLexiconController() {
        // The name is read from the current controller before the controller is rebuilt; the
        // rebuilt one reads the lexicon names again after removeLexicon.
        val selectedIndex = lexiconController.currentIndex
        val lexiconName = lexiconController.items[selectedIndex]
        LexiconUtils().removeLexicon(lexiconName)
        reinitializeLexiconController()
        hideDeleteLexiconButtonIfNeeded()
        // The lexicon service is reloaded last, after the controller and the button states have
        // been rebuilt.
        lexiconService.reinitializeLexicon(ttsService.isSystemVoice())
    }

    fun reinitializeLexiconController() {
        // Replaces the popup with one built from the current lexicon names and bound to the stored
        // selection.
        lexiconController = returnNewInitializedLexiconController()
    }

    private fun onNewLexiconCreated(lexiconName: CharSequence) {
        LexiconActivity.startWithCreatingNewLexicon(rootView.context, lexiconName.toString(), settingsStorage)
    }

    private fun resetAllOfTheFields() {

        // This runs first; the seekbars, the lexicon and the switches below are then set from
        // default constants and from storage.
        DataSyncService.settingsAudioResetDefaults()

        audioSpeedController.setProgress(settingsStorage.fetchAudioSpeedIndex(TextReaderSettingsPreferences.AUDIO_SPEED_DEFAULT))
        // The rate default follows the kind of voice in use, because paid voices have their own
        // default and index.
        if (ttsService.isUsedVoicePaid()) {
            rateController.setProgress(settingsStorage.fetchVoiceRatePaidIndex(TextReaderSettingsPreferences.VOICE_SETTINGS_PAID_RATE_DEFAULT))
        } else {
            rateController.setProgress(settingsStorage.fetchVoiceRateIndex(TextReaderSettingsPreferences.VOICE_SETTINGS_RATE_DEFAULT))
        }

        // With lexicons available, the default selection is one past
        // LEXICON_SELECTED_INDEX_DEFAULT; without them, it is that constant itself.
        val index = if (LexiconUtils().areLexiconsAvailable())
            TextReaderSettingsPreferences.LEXICON_SELECTED_INDEX_DEFAULT + 1
        else
            TextReaderSettingsPreferences.LEXICON_SELECTED_INDEX_DEFAULT
        lexiconController.setItemFromNrAndUpdate(index)

        hideDeleteLexiconButtonIfNeeded()

        // The switches are read back from storage rather than set to constants.
        switchPlayOnNavigate.isChecked = settingsStorage.getPlayOnNavigate()
        switchSoundOnBookmark.isChecked = settingsStorage.getSoundOnBookmark()

        // Both the paid and non-paid rate defaults are stored, whichever voice is in use.
        settingsStorage.setVoiceSettingsPaidRateValue(TextReaderSettingsPreferences.VOICE_SETTINGS_PAID_RATE_DEFAULT)
        settingsStorage.setVoiceSettingsRateValue(TextReaderSettingsPreferences.VOICE_SETTINGS_RATE_DEFAULT)
        settingsStorage.setVoiceSettingsPitchValue(TextReaderSettingsPreferences.VOICE_SETTINGS_PITCH_DEFAULT)
        settingsStorage.setVoiceSettingsVolumeValue(TextReaderSettingsPreferences.VOICE_SETTINGS_VOLUME_DEFAULT)
        settingsStorage.setVoiceSettingsPauseValue(TextReaderSettingsPreferences.VOICE_SETTINGS_PAUSE_DEFAULT)
        settingsStorage.setRewindOnOpenBookSeconds(TextReaderSettingsPreferences.REWIND_ON_OPEN_BOOK_SECONDS_DEFAULT)

        // Must come after the stored default so the field shows it.
        configureRewindSecondsEditText()
        // Runs last, so the TTS receives the defaults just stored.
        updateVoiceSettingsInTTSService()
    }

    private fun updateVoiceSettingsInTTSService() {
        // Each setter gets a value from storage for the TTS plus the stored setting. Only the rate
        // differs by voice kind; pitch, volume and pause are read the same way for both.
        val isUsedVoicePaid = ttsService.isUsedVoicePaid()

        var pitch: Int
        var volume: Int
        var rate: Int

        if (isUsedVoicePaid) {
            rate = settingsStorage.getVoiceSettingsPaidRateValue();
            // Paid voices use the vocalizer rate value, converted to Float, together with the paid
            // rate setting.
            ttsService.setRate(settingsStorage.getTTSVoiceRateValueForVocalizer().toFloat(), rate.toLong());
        } else {
            rate = settingsStorage.getVoiceSettingsRateValue()
            ttsService.setRate(settingsStorage.getTTSVoiceRateValue(), rate.toLong());
        }

        pitch = settingsStorage.getVoiceSettingsPitchValue()
        ttsService.setPitch(settingsStorage.getTTSVoicePitchValue(), pitch)

        volume = settingsStorage.getVoiceSettingsVolumeValue()
        ttsService.setVolume(settingsStorage.getTTSVoiceVolumeValue(), volume.toLong())

        var pause = settingsStorage.getVoiceSettingsPauseValue()
        ttsService.setPause(settingsStorage.getTTSVoicePauseValue(), pause.toLong())
    }

    /**
     * Lists every full lexicon name from LexiconUtils; the returned controller has no selection or
     * callback until it is bound.
     */
    private fun createNewLexiconController(): ListPopupWithTextAssociated {
        return ListPopupWithTextAssociated(rootView, R.id.audio_settings_lexicon_layout,
                LexiconUtils().getFullLexiconNames(activity), R.id.audio_settings_lexicon_layout_textview, R.string.audioSettings_lexicon)
    }

    private fun bindLexiconController(lexiconController: ListPopupWithTextAssociated) {
        // Starts at the stored selection. Each pick stores the new index, reloads the lexicon for
        // the current voice kind and updates the edit and delete buttons.
        lexiconController.bind(
            LexiconUtils().getSelectedLexiconIndex(), { index ->
                LexiconUtils().setSelectedLexiconIndex(index)
                lexiconService.reinitializeLexicon(ttsService.isSystemVoice())
                hideDeleteLexiconButtonIfNeeded()
            }
        )
    }

    private fun returnNewInitializedLexiconController(): ListPopupWithTextAssociated {
        val lexiconController = createNewLexiconController()
        bindLexiconController(lexiconController)
        return lexiconController
    }

    private fun hideDeleteLexiconButtonIfNeeded() {
        // The default lexicon (index 0) can be neither edited nor deleted.
        buttonDeleteLexicon.isEnabled = (LexiconUtils().getSelectedLexiconIndex() != 0)
        buttonEditLexicon.isEnabled = (LexiconUtils().getSelectedLexiconIndex() != 0)
    }

    /**
     * Shows or hides interface items when reader has audio.
     */
    private fun toggleInterfaceOnAudioAvailability() {
        // Each speech-only block shows exactly when the book has no own audio, and the audio speed
        // seekbar shows exactly when it has.
        rateLayout.setVisible(!audioContentIsLoaded)
        viewRateHr.setVisible(!audioContentIsLoaded)
        layoutVoiceBlock.setVisible(!audioContentIsLoaded)
        layoutPronunciationBlock.setVisible(!audioContentIsLoaded)
        viewVoiceHr.setVisible(!audioContentIsLoaded)

        audioSpeedLayout.setVisible(audioContentIsLoaded)
        buttonMathSettings.setVisible(!audioContentIsLoaded)
    }

    fun onInitSystemTTSReinitEvent() {

        val voiceEnumFromPreferences = settingsStorage.getTTSVoice()
        // Stored so onDestroy can shut this system TTS down.
        systemTTSID = ttsService.getSystemTTSString()

        if (voiceEnumFromPreferences != null) {
            // Only if it is currently set as system voice, and with the current settings, it is not available.
            if (voiceEnumFromPreferences.isSystemVoice()) {
                if (!ttsService.isSystemVoiceAvailable(voiceEnumFromPreferences)) {
                    // The fallback is ttsService's default voice; it is written to storage before
                    // the popup is built, so the popup starts on it.
                    settingsStorage.setTTSVoice(ttsService.getDefaultVoice())
                }
            }
        }

        // This call sets voiceController, so the next line always finds it non-null.
        initializeVoiceControls()
        voiceController?.setItemFromVoiceAndUpdate(settingsStorage.getTTSVoice())
    }

    /**
     * Stores the voice name as the screen starts, or the N/A text when no voice is stored;
     * doLogging compares against it.
     */
    fun initializeLogging() {
        // Log the current state of the voice so we can compare later if it has been changed.
        voiceName = (settingsStorage.getTTSVoice()?.voiceName ?: activity.getString(R.string.logging_na))
    }

    fun doLogging() {
        val voiceNow = settingsStorage.getTTSVoice()
        // Logs only when both names exist and differ; the name logged is the one captured by
        // initializeLogging.
        if (this.voiceName != null && voiceNow != null && !this.voiceName.equals(voiceNow.voiceName)) {
            StatsLogger.instance.logSetting(StatsLogger.CamiSettingCategory.audio, StatsLogger.CamiSetting.audioVoiceName, this.voiceName ?: activity.getString(R.string.logging_na) )
        }
    }

    fun onStart() {
        // A new controller picks up the lexicon list as it is now.
        reinitializeLexiconController()
        if (!audioContentIsLoaded) {
            // The system TTS is not reinitialized for books with their own audio, whose voice
            // controls are hidden.
            ttsService.reinitializeSystemTTS(activity, true)
        }

        initializeLogging()
        Utils.hideKeyboard(rootView)
        // Keeps the soft keyboard hidden for the rewind-seconds field when the window gets focus.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        sessionModel.setDidExitFromAudioSettingsReinitSystemTTS(true)
    }

    fun onDestroy() {
        // The system TTS is only shut down if [systemTTSID] was set.
        getRewindValueAndSaveItInStorage()
        // Also skipped for book audio, where onStart did not reinitialize the system TTS.
        if (!audioContentIsLoaded && systemTTSID.isNotBlank()) {
            ttsService.shutdownSystemTTS(systemTTSID)
        }
    }

    private fun initializeVoiceControls() {
        // Swaps the loading row for the voice row, enables the voice buttons, and then builds a
        // new voice popup.
        layoutVoiceLoading.setVisible(false)
        layoutVoice.setVisible(true)
        buttonAddVoice.setEnabled(true)
        buttonVoiceSettings.setEnabled(true)
        buttonMathSettings.setEnabled(true)
        createAndBindVoiceController()
    }
}
