/*
 * Drives the reader's bottom control bar: play/stop, next/previous and section-jump buttons, a
 * progress slider with elapsed and remaining labels, a heading label and a status line. Progress
 * comes in from the reader service through updateProgressFromService and updateTitleFromService.
 * These run updateHeadingVars to work out the current heading, its start and end bounds and the
 * slider ratio, and updateProgresses then posts the results to the views. Slider drags go the
 * other way: the ratio is mapped back to a reading position and handed to the reader service as an
 * audio seek, a heading jump or a relative position. The heading tables are built lazily on the
 * first updateHeadingVars call, and updateAudioMode clears initDone so they are rebuilt. Starting
 * and stopping playback also takes or releases a partial wake lock and sets or clears the
 * keep-screen-on window flag.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.isStreamContentType
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.ForegroundService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.book_reader.NavigationSliderModeEnum
import com.dorlelio.easyreader.ui.book_reader.NavigationStatusTextModeEnum
import com.dorlelio.easyreader.ui.book_reader.ReaderWebView
import com.dorlelio.easyreader.ui.book_reader.events.AccessibilityFocusChangedInSimpleReaderEvent
import com.dorlelio.easyreader.ui.book_reader.events.PauseButtonClickedEvent
import com.dorlelio.easyreader.ui.book_reader.events.PlayButtonClickedEvent
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.ui.settings.ReaderSettingsActivity
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.ReaderAPI
import com.dorlelio.easyreader.utils.StatsLogger
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.Utils
import com.dorlelio.easyreader.utils.ValueUtils
import java.util.TreeMap
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Every view below is looked up once from rootView at construction, so rootView must already hold
 * the bottom controller layout and the webview when this object is created.
 */
class BottomButtonsController(
    val rootView: View,
    val readerService: ReaderService,
    val activity: MainActivity,
    val readerContent: ReaderContent,
    val bookReaderController: BookReaderController,
    val notificationController: NotificationController?,
    val readerSettingsStorage: ReaderSettingsStorage,
    val persistentStorageModel: PersistentStorageModel,
    val ttsService: TTSService
    ) {

    /**
     * Falls back to an empty tag if the class has no simple name.
     */
    private val TAG = BottomButtonsController::class.simpleName ?: ""
    private val leftProgressText         = rootView.findViewById<TextView>(R.id.nav_bottom_left_progress_text)
    private val headingProgressSeekbar   = rootView.findViewById<AppCompatSeekBar>(R.id.nav_bottom_heading_progress)
    private val rightProgressText        = rootView.findViewById<TextView>(R.id.nav_bottom_right_progress_text)
    private val currentHeadingLabel      = rootView.findViewById<TextView>(R.id.nav_bottom_current_heading_text)
    private val currentPositionLabel     = rootView.findViewById<TextView>(R.id.nav_bottom_current_position_text)
    private val rootLayout               = rootView.findViewById<LinearLayout>(R.id.nav_bottom_controller_layout)
    private val progressLayout           = rootView.findViewById<LinearLayout>(R.id.nav_bottom_progress_layout)
    private val bookmarkButton           = rootView.findViewById<ImageButton>(R.id.nav_bottom_left_bookmark)
    private val highlightButton          = rootView.findViewById<ImageButton>(R.id.nav_bottom_left_highlight)
    private val navigateNextButton       = rootView.findViewById<ImageButton>(R.id.nav_bottom_button_next)
    private val navigateNextSectionButton= rootView.findViewById<ImageButton>(R.id.nav_bottom_button_next_section)
    private val playStopButton           = rootView.findViewById<ImageButton>(R.id.nav_bottom_play_stop)
    private val navigatePreviousButton   = rootView.findViewById<ImageButton>(R.id.nav_bottom_button_previous)
    private val navigatePreviousSectionButton= rootView.findViewById<ImageButton>(R.id.nav_bottom_button_previous_section)
    private val easyNavigationButton     = rootView.findViewById<ImageButton>(R.id.nav_bottom_navigation)
    private val webview                  = rootView.findViewById<ReaderWebView>(R.id.webview)

    /**
     * Set by doHeadingVarsInit: 0.1 seconds with audio, or 0.0001 of the book without. In SECTION
     * mode it trims both ends of a heading's span, so a heading from 10 s to 40 s spans 10.1 s to
     * 39.9 s on the slider.
     */
    private var safetyMargin                = 0.0
    /**
     * Stays false until doHeadingVarsInit has filled the heading tables; updateAudioMode sets it
     * back to false so the tables are rebuilt for the new mode.
     */
    private var initDone                    = false
    private var hasAudio                    = false
    /**
     * Starts at -1 so the first update that looks up a heading always sees a change and loads the
     * heading's name and bounds.
     */
    private var currentHeadingId            = -1L
    /**
     * The span the slider covers. It is in seconds with audio and a 0..1 book fraction without. In
     * WHOLE_BOOK mode it is the whole book; in SECTION mode it is the current heading, trimmed by
     * safetyMargin.
     */
    private var currentHeadingStart         = 0.0
    private var currentHeadingEnd           = 1.0
    /**
     * Slider position as a 0..1 fraction of the span from currentHeadingStart to
     * currentHeadingEnd.
     */
    private var currentHeadingRatio         = 0.0
    private var currentHeadingName          = ""
    private var currentHeadingsCount        = 0L
    private var currentPageCount            = readerService.getPageCount()
    /**
     * Absolute position in the same unit as the heading bounds. onStopTrackingTouch sends this
     * value to the reader service.
     */
    private var currentReadingProgress      = 0.0
    private var currentAudioLengthInSecs    = 0.0
    /**
     * Both maps are keyed by heading index. Lengths hold each heading's audio length, and
     * positions hold the running sum of the lengths before it. The TreeMap keeps keys in ascending
     * order, which getHeadingIdFromAudioPosInSecs relies on when it scans.
     */
    private var audioHeadingsLengths        = TreeMap<Long, Double>()
    private var audioHeadingsPositions      = TreeMap<Long, Double>()
    /**
     * True from the start to the end of a slider drag. While it is set, updateTitleFromService
     * ignores service progress, so the slider follows only the user's drag.
     */
    private var isSeeking                   = false
    /**
     * Forces the next heading lookup to reload the heading name and bounds even when the heading
     * id has not changed. While it is still set, a slider ratio passed to updateHeadingVars is not
     * stored.
     */
    private var updateRatio                 = false

    private var pwrMgr: PowerManager =
        activity.getSystemService(Context.POWER_SERVICE) as PowerManager
    /**
     * A partial wake lock keeps the CPU running while the screen may be off. acquireWakeLock takes
     * it without a timeout, so it stays held until releaseWakeLock is called.
     */
    private var wakeLock: PowerManager.WakeLock =
        pwrMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Constants.WakeLocks.PLAYBACK)

    /**
     * These helpers run the same listeners as a real tap. The listeners are attached in bindViews,
     * so the helpers do nothing useful before it has run.
     */
    fun clickPlayStopButton()=playStopButton.performClick()

    fun clickEasyNavigationButton()=easyNavigationButton.performClick()

    fun clickBookmarkButton()=bookmarkButton.performClick()

    fun clickHighlightButton()=highlightButton.performClick()

    /**
     * Posted to the button so it can be called from any thread. A disabled button is drawn at half
     * opacity.
     */
    fun enablePlayButton(enable: Boolean) {
        playStopButton.post {
            playStopButton.isEnabled = enable
            playStopButton.alpha = if (enable) 1f else 0.5f
        }
    }

    /**
     * Attaches every listener and sets the initial button states. updateAudioMode calls it again;
     * each setOn...Listener call replaces the earlier listener rather than adding a second one.
     */
    fun bindViews() {
        headingProgressSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // With a screen reader, a user change without a tracking gesture is applied immediately
                if(TalkBackUtils.isScreenReaderActive(rootView.context) && fromUser && !isSeeking){
                    // onStopTrackingTouch navigates at once. The return skips the label refresh
                    // below for this change.
                    onStopTrackingTouch(seekBar)
                    return
                }

                if (TalkBackUtils.isScreenReaderActive(rootView.context) && fromUser && isSeeking) {
                    // interrupt() cuts off whatever the accessibility service is speaking, so
                    // spoken feedback does not pile up while the thumb moves.
                    val manager = rootView.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                    manager.interrupt()
                }
                val ratio = getRatio()
                // updateHeadingId is false, so the heading and its bounds stay fixed during the
                // drag and only the position inside them moves. Example: with bounds 10.1 to 39.9
                // s, a ratio of 0.5 gives currentReadingProgress 25.0.
                updateHeadingVars(readingProgressIn = null, audioPosInSecsIn = null, headingRatioIn = ratio, updateHeadingId = false)
                updateProgressTextOnAudioLabels(ratio, fromUser)
            }

            // Setting isSeeking first stops service updates from moving the slider during the
            // drag.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking=true
                updateHeadingVars(readingProgressIn = null, audioPosInSecsIn = null, headingRatioIn = getRatio(), updateHeadingId = false)
            }

            // Stores the final ratio, then picks how to navigate. With audio, a positive position
            // seeks the audio, and a position of exactly 0.0 jumps to currentHeadingId. Without
            // audio, it navigates to the relative position. isSeeking is cleared before
            // navigating, so service updates take effect again.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val ratio = getRatio()
                updateHeadingVars(readingProgressIn = null, audioPosInSecsIn = null, headingRatioIn = ratio, updateHeadingId = false)
                isSeeking=false
                if(hasAudio)
                    if(currentReadingProgress>0.0)
                        readerService.navigateAudioPositionTo(currentReadingProgress)
                    else
                        readerService.navigateToHeading(currentHeadingId)
                else
                    readerService.navigateToRelativePosition(currentReadingProgress)
                activity.getForegroundService()?.playOnNavigate()
                StatsLogger.instance.logEvent(StatsLogger.CamiEvent.navigateSlider)
            }
        })

        // If getForegroundService returns null, the tap does nothing.
        navigateNextButton.setOnClickListener {
            activity.getForegroundService()?.next()
        }

        navigateNextSectionButton.setOnClickListener {
            // This local shadows the field and reads the heading id from the reader service, not
            // the id cached for the slider.
            val currentHeadingId = readerService.getCurrentHeadingId()
            // Ids below zero or on or past the last heading skip the jump, but playOnNavigate
            // and the announcement still run.
            if (currentHeadingId >= 0L && currentHeadingId < currentHeadingsCount - 1) {
                readerService.navigateToHeading(currentHeadingId + 1)
            }
            activity.getForegroundService()?.playOnNavigate()
            // The announcement is spoken only when nothing is playing and play-on-navigate is off,
            // so the user still hears the step when no audio follows.
            if (!isPlaying() &&
                !readerSettingsStorage.getPlayOnNavigate())
                TalkBackUtils.readAloud(activity, R.string.android_talkback_book_reader_navigate_next)
        }

        // force redraws the icon even when the service state already matches, and silent keeps the
        // screen reader from announcing it at bind time.
        setUIPlayStopState(readerService.isPlaying(),
            silent = true,
            force = true)
        playStopButton.setOnClickListener {
            onPlayStopButtonClicked()
        }
        // At bind time the simple-controller visibility is applied without animation.
        enableSimpleController(false)

        navigatePreviousButton.setOnClickListener {
            activity.getForegroundService()?.previous()
        }
        navigatePreviousSectionButton.setOnClickListener {
            val currentHeadingId = readerService.getCurrentHeadingId()
            // Only ids from 1 to count - 1 jump back, so heading 0 stays where it is.
            // playOnNavigate and the announcement still run.
            if (currentHeadingId > 0L && currentHeadingId < currentHeadingsCount) {
                readerService.navigateToHeading(currentHeadingId - 1)
            }
            activity.getForegroundService()?.playOnNavigate()
            if (!isPlaying() &&
                !readerSettingsStorage.getPlayOnNavigate())
                TalkBackUtils.readAloud(activity, R.string.android_talkback_book_reader_navigate_previous)
        }
        setUINavigationButtons(readerSettingsStorage.getNavigationMode())
        resetEasyNavigationButtonListener()
    }

    /**
     * Runs only the steps that follow a move to the next position, playOnNavigate and the spoken
     * confirmation; it does not move the reading position itself.
     */
    fun navigateNext() {
        activity.getForegroundService()?.playOnNavigate()
        if (!isPlaying() &&
            !readerSettingsStorage.getPlayOnNavigate())
            TalkBackUtils.readAloud(activity, R.string.android_talkback_book_reader_navigate_next)
    }

    fun navigatePrevious() {
        activity.getForegroundService()?.playOnNavigate()
        if (!isPlaying() &&
            !readerSettingsStorage.getPlayOnNavigate())
            TalkBackUtils.readAloud(activity, R.string.android_talkback_book_reader_navigate_previous)
    }

    /**
     * INVISIBLE keeps the button's layout space, so the neighbouring buttons do not shift when it
     * is hidden.
     */
    fun hideBookmarkButton(hide: Boolean = true) {
        bookmarkButton.post {
            bookmarkButton.visibility = if (!hide) View.VISIBLE else View.INVISIBLE
        }
    }

    fun hideHighlightButton(hide: Boolean = true) {
        highlightButton.post {
            highlightButton.visibility = if (!hide) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Reports false when no foreground service is running.
     */
    private fun isPlaying() = activity.getForegroundService()?.isPlaying == true

    /**
     * A quiet stop: it refreshes progress without force and resets the simple reader's focus.
     * Unlike setUIStateToStopped, it posts no PauseButtonClickedEvent, logs no stats and makes no
     * announcement.
     */
    fun setUIStateToStoppedDiscreetly() {
        updateProgressFromService(false)
        // Reset Focus for Simple Reader
        EventBus.post(AccessibilityFocusChangedInSimpleReaderEvent())
        releaseWakeLock()
        setUIPlayStopState(play = false, silent = true)
            // Window flags are changed on the UI thread, since this may be called from elsewhere.
            activity.runOnUiThread {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
    }

    /**
     * The full stop path: the icon update is not silent, so with a screen reader active the pause
     * is announced. It also posts the pause event for other listeners and logs the stop.
     */
    fun setUIStateToStopped() {
        setUIPlayStopState(play = false)
        EventBus.post(PauseButtonClickedEvent())
        StatsLogger.instance.logEvent(StatsLogger.CamiEvent.playbackStop)
        releaseWakeLock()
            activity.runOnUiThread {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
    }

        fun setUIStateToPlaying() {
            // For content that is not stored locally, bookReaderController is told before playback
            // starts if the first local location is stream content.
            if (!readerContent.availableLocally) {
                readerContent.getFirstLocalLocation()?.let { location ->
                    if (location.isStreamContentType())
                        bookReaderController.onStartingPlaybackOfStream()
                }
            }
            EventBus.post(PlayButtonClickedEvent())
            StatsLogger.instance.logEvent(StatsLogger.CamiEvent.playbackStart)
            acquireWakeLock()
            setUIPlayStopState(play = true)
            activity.runOnUiThread {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        fun setAccessibilityFocusOnPlayStopButton() {
            playStopButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

        /**
         * Playback is stopped before the history-mode navigation back starts.
         */
        fun navigateBack() {
            activity.getForegroundService()?.stop()
            readerService.initiateNavigatePreviousOfMode(ReaderAPI.NavMode.nav_History)
        }

        /**
         * Passes the flag straight through: true shows the pause icon and false shows the play
         * icon.
         */
        fun changeUIIntoStopState(playing: Boolean) {

            setUIPlayStopState(playing)
        }

        /**
         * Toggles by the service's state, not the icon's. With no foreground service, nothing
         * happens.
         */
        fun onPlayStopButtonClicked() {
            if (activity.getForegroundService()?.isPlaying == true)
                activity.getForegroundService()?.stop()
            else
                activity.getForegroundService()?.play()
        }

        fun setUIPlayStopState(play: Boolean, silent: Boolean = false, force: Boolean = false) {
            // Compares against the service's playing state, so the icon is redrawn only when play
            // differs from isPlaying() or force is set.
            if (isPlaying() != play || force) {
                playStopButton.setImageResource(
                    if (play) {
                        R.drawable.svg_pause
                    } else {
                        R.drawable.svg_play
                    }
                )
                // Without a screen reader, the description names the action a tap will take now.
                // With one, a fixed combined play-and-pause label is kept, and a stop is announced
                // unless silent is set.
                if (!TalkBackUtils.isScreenReaderActive(activity)) {
                    TalkBackUtils.setContentDescription(
                        playStopButton,
                        if (play) {
                            R.string.reader_pause_button
                        } else {
                            R.string.reader_play_button
                        }
                    )
                } else {
                    playStopButton.contentDescription = activity.getString(R.string.reader_play_button) +
                        " " + activity.getString(R.string.reader_pause_button)
                    if (!silent && !play)
                        TalkBackUtils.readAloud(activity, R.string.reader_pause_button)
                }
            }
        }

        /**
         * Each button's description is its next or previous text followed by the name of the
         * current navigation unit. Only the three time modes swap in their own icons; modes not
         * listed keep the default icons and the plain text.
         */
        fun setUINavigationButtons(navMode: ReaderAPI.NavMode) {
            var forwardDescriptionSecondPart = rootView.context.getString(R.string.android_talkback_book_reader_navigate_next)
            var backDescriptionSecondPart =  rootView.context.getString(R.string.android_talkback_book_reader_navigate_previous)
            var backResource = R.drawable.svg_backforward
            var forwardResource = R.drawable.svg_forward

            when (navMode) {
                ReaderAPI.NavMode.nav_Default -> {
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_default)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_default)
                }
                ReaderAPI.NavMode.nav_EngineDefault -> {
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_default)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_default)
                }
                ReaderAPI.NavMode.nav_HeadingLevel1 -> {
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_heading1)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_heading1)
                }
                ReaderAPI.NavMode.nav_HeadingLevel2 -> {
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_heading2)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_heading2)
                }
                ReaderAPI.NavMode.nav_HeadingLevel3 -> {
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_heading3)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_heading3)
                }
                ReaderAPI.NavMode.nav_Page -> {
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_page)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_page)
                }
                ReaderAPI.NavMode.nav_Time15Seconds -> {
                    backResource = R.drawable.svg_nav15sback
                    forwardResource = R.drawable.svg_nav15sfrw
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_15sec)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_15sec)
                }
                ReaderAPI.NavMode.nav_Time2Minute -> {
                    backResource = R.drawable.svg_nav2mback
                    forwardResource = R.drawable.svg_nav2mfrw
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_2min)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_2min)
                }
                ReaderAPI.NavMode.nav_Time5Minute -> {
                    backResource = R.drawable.svg_nav5mback
                    forwardResource = R.drawable.svg_nav5mfrw
                    forwardDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_5min)
                    backDescriptionSecondPart += " " + rootView.context.getString(R.string.reader_navmode_5min)
                }
                else -> {}
            }

            // Posted so that the icons and descriptions are set on the buttons' thread whichever
            // thread calls this.
            navigateNextButton.post {
                navigateNextButton.setImageResource(forwardResource)
                navigateNextButton.contentDescription = forwardDescriptionSecondPart
            }
            navigatePreviousButton.post {
                navigatePreviousButton.setImageResource(backResource)
                navigatePreviousButton.contentDescription = backDescriptionSecondPart
            }
        }

        fun enableSimpleController(animate: Boolean) {
            // When the simple-controller setting is on, the progress layout and both section
            // buttons are GONE, which frees their layout space.
            val visibility = if (readerSettingsStorage.getNavigationSimpleController()) View.GONE else View.VISIBLE

            if (animate) {
                Utils.viewAnimateVisibility(progressLayout, visibility)
            } else {
                progressLayout.post {
                    progressLayout.visibility = visibility
                }
            }
            // Both section buttons are updated inside a single post on the previous-section
            // button.
            navigatePreviousSectionButton.post {
                navigatePreviousSectionButton.visibility = visibility
                navigateNextSectionButton.visibility = visibility
            }
        }

        fun resetEasyNavigationButtonListener() {
            // Playback stops before the reader settings screen opens.
            easyNavigationButton.setOnClickListener {
                activity.getForegroundService()?.stop()
                ReaderSettingsActivity.start(activity)
            }
        }


        fun focusOnElementInWebview() {
            // Calls a function that the loaded page must define; the result is ignored.
            webview.evaluateJavascript("focusCurrentElementForScreenReader();", null)
        }

    private fun updateHeadingProgress(headingRatio: Double) {
        // The slider's max is read on the UI thread too. This runs on the reader thread, and the
        // slider's getters lock the view, which the UI thread holds while its progress listener
        // waits for the reader thread.
        headingProgressSeekbar.post {
            // The heading ratio is scaled against the slider's current max and rounded to the
            // nearest whole step.
            val progress = ReaderContent.calculateProgressValue(headingRatio, headingProgressSeekbar.max)
            headingProgressSeekbar.progress = progress.roundToInt()
        }
    }

    /**
     * Fills the elapsed and remaining labels. The ratio is first rounded to three decimals, so
     * 0.12345 becomes 0.123. In SECTION mode with audio, the times are relative to the current
     * heading; in WHOLE_BOOK mode they cover the whole audio. Without audio, the left label shows
     * a percentage and the right label is blank.
     */
    private fun updateProgressTextOnAudioLabels(headingRatio: Double, fromUser: Boolean = false) {
        val ratio = ((headingRatio * 1000).roundToLong()) / 1000.0
        val leftText: String
        val rightText: String
        val leftTextContentDescription: String
        val rightTextContentDescription: String
        if (hasAudio) {
            val leftTimeInSecs: Double
            var positionInHeadingInSecs: Double
            val headingLengthInSecs: Double

            if (readerSettingsStorage.getNavigationSliderMode() == NavigationSliderModeEnum.SECTION) {
                // A heading missing from the table counts as 0 seconds long. A user drag is scaled
                // across the trimmed length. Example: a 30 s heading with a 0.1 margin at ratio
                // 0.5 gives 0.5 * 29.8 = 14.9 s elapsed and 15.1 s remaining.
                headingLengthInSecs = (audioHeadingsLengths[currentHeadingId] ?: 0.0)
                val correctedHeadingLengthInSecs = headingLengthInSecs - safetyMargin * 2

                positionInHeadingInSecs =
                    if (fromUser)
                        ratio * correctedHeadingLengthInSecs
                    else
                        readerService.getAudioPositionInSecs() - currentHeadingStart
                // The clamp applies only to service positions. One before the heading start
                // becomes safetyMargin, and one past the heading length becomes the length minus
                // the margin, so the labels never show a negative or overlong time.
                if (!fromUser) {
                    if (positionInHeadingInSecs < 0) {
                        positionInHeadingInSecs = safetyMargin
                    } else if (positionInHeadingInSecs > headingLengthInSecs) {
                        positionInHeadingInSecs = headingLengthInSecs - safetyMargin
                    }
                }
                leftTimeInSecs = headingLengthInSecs - positionInHeadingInSecs
            } else {
                positionInHeadingInSecs =
                    if (fromUser)
                        ratio * currentAudioLengthInSecs
                    else
                        readerService.getAudioPositionInSecs()
                headingLengthInSecs = currentAudioLengthInSecs
                leftTimeInSecs = headingLengthInSecs - positionInHeadingInSecs
            }
            // toInt truncates, so 14.9 s is shown as 14 s and 15.1 s remaining as 15 s.
            val showLeftText = positionInHeadingInSecs.toInt()

            val _leftText = Utils.formatTime(showLeftText, activity.resources, true)
            // An empty formatTime result is shown as "0s", and the spoken version as "0" plus the
            // localized seconds word.
            leftText = if (_leftText.isEmpty()) "0s" else _leftText.toString()

            val _leftTextContentDescription = Utils.formatTime(showLeftText, activity.resources, false)
            leftTextContentDescription = if (_leftTextContentDescription.isEmpty()) "0 ${activity.getString(
                R.string.general_time_second
            )}" else _leftTextContentDescription.toString()

            val showRightText = leftTimeInSecs.toInt()

            var _rightText = Utils.formatTime(showRightText, activity.resources, true)
            _rightText = if (_rightText.isEmpty()) "0s" else _rightText
            // The remaining time is shown with a leading minus sign, in both the text and its
            // description.
            rightText = "-$_rightText"
            val _rightTextContentDescription = Utils.formatTime(showRightText, activity.resources, false)
            rightTextContentDescription = "-${if (_rightTextContentDescription.isEmpty()) "0 ${activity.getString(R.string.general_time_second)}" else _rightTextContentDescription}"
        } else {
            // Example: a ratio of 0.457 gives 45.7, which rounds to 46%. Values outside 0..100 are
            // clamped.
            val result = (ratio * 100).roundToLong()
            leftText = "${result.coerceIn(0, 100)}%"
            leftTextContentDescription = "${result.coerceIn(0, 100)}%"
            rightText = ""
            rightTextContentDescription = ""
        }

        // Both labels are posted, so they are set on their UI thread whether the slider listener
        // or a service update called in.
        leftProgressText.post {
            leftProgressText.text = leftText
            leftProgressText.contentDescription = leftTextContentDescription
        }
        rightProgressText.post {
            rightProgressText.text = rightText
            rightProgressText.contentDescription = rightTextContentDescription
        }
    }

    private fun getRatio(): Double {
        // Example: progress 250 with a max of 1000 gives 0.25. As double division, a max of 0
        // gives NaN or Infinity, not an exception.
        return headingProgressSeekbar.progress.toDouble() / headingProgressSeekbar.max.toDouble()
    }

    fun updateReadingProgress() {
        // Makes the next update reload the heading name and bounds even if the heading has not
        // changed, then refreshes with force.
        updateRatio = true
        updateProgressFromService(true)
    }

    /**
     * Works out the position, the heading and the slider ratio from whichever input is given. With
     * audio, audioPosInSecsIn wins over headingRatioIn and readingProgressIn is ignored. Without
     * audio, readingProgressIn wins over headingRatioIn and audioPosInSecsIn is ignored. A ratio
     * is mapped into the current bounds.
     */
    private fun updateHeadingVars(
        readingProgressIn: Double? = null,
        audioPosInSecsIn: Double? = null,
        headingRatioIn: Double? = null,
        updateHeadingId: Boolean = false
    ) {
        // With no input at all, nothing changes and the status label is not refreshed.
        if (readingProgressIn == null &&
            audioPosInSecsIn == null &&
            headingRatioIn == null)
            return

        if (!initDone)
            doHeadingVarsInit()

        // In WHOLE_BOOK mode the bounds are reset on every call, so bounds from a heading lookup
        // are only used in SECTION mode.
        if (readerSettingsStorage.getNavigationSliderMode() == NavigationSliderModeEnum.WHOLE_BOOK) {
            if (hasAudio) {
                currentHeadingStart = 0.0
                currentHeadingEnd = currentAudioLengthInSecs
            } else {
                currentHeadingStart = 0.0
                currentHeadingEnd = 1.0
            }
        }

        if (hasAudio)
            if (audioPosInSecsIn != null)
                currentReadingProgress = audioPosInSecsIn
            else
                if (headingRatioIn != null)
                    currentReadingProgress = currentHeadingStart + headingRatioIn * (currentHeadingEnd - currentHeadingStart)
            else {}
        else
            if (readingProgressIn != null)
                currentReadingProgress = readingProgressIn
            else
                if (headingRatioIn != null)
                    currentReadingProgress = currentHeadingStart + headingRatioIn * (currentHeadingEnd - currentHeadingStart)
                else {}

        if (updateHeadingId) {
            val headingId =
                if (hasAudio)
                    // The heading is found from the new position: from the cumulative audio table
                    // with audio, or from the reader service without.
                    getHeadingIdFromAudioPosInSecs(currentReadingProgress)
                else
                    readerService.getRelativeHeadingIndex(currentReadingProgress)

            // A heading change, or a pending updateRatio, reloads the name, the bounds and the
            // label; clearing updateRatio here means the ratio step below can take a slider ratio
            // again.
            if (headingId != currentHeadingId || updateRatio) {
                updateRatio = false
                currentHeadingId = headingId
                currentHeadingName = readerService.getHeadingName(headingId)
                val startEnd = if (hasAudio)
                    getHeadingAudioPosInSecs(headingId)
                else
                    getHeadingRelativePositions(headingId, currentHeadingsCount)

                if (readerSettingsStorage.getNavigationSliderMode() == NavigationSliderModeEnum.SECTION)
                    // The margin is trimmed only when the heading is longer than twice the margin.
                    // An audio heading from 10 s to 40 s becomes 10.1 to 39.9 s, while a 0.15 s
                    // heading keeps its full span.
                    if (startEnd.second - startEnd.first > safetyMargin * 2) {
                        currentHeadingStart = startEnd.first + safetyMargin
                        currentHeadingEnd = startEnd.second - safetyMargin
                    } else {
                        currentHeadingStart = startEnd.first
                        currentHeadingEnd = startEnd.second
                    }
                val text =
                    if (readerContent.isAudioOnly)
                        ""
                    else
                        currentHeadingName
                currentHeadingLabel.post {
                    currentHeadingLabel.text = text
                }
            }
        }

        // A slider ratio is stored directly, unless updateRatio is still set because this call
        // skipped the heading lookup. In that case the ratio keeps its old value.
        if (headingRatioIn != null && !updateRatio)
            currentHeadingRatio = headingRatioIn
        else
            if (readingProgressIn != null|| audioPosInSecsIn != null) {
                // Example: bounds 10.1 to 39.9 and a position of 25.0 give (25.0 - 10.1) / 29.8 =
                // 0.5. When the bounds are equal, the previous ratio is kept rather than dividing
                // by zero.
                val d = currentHeadingEnd - currentHeadingStart
                if (d != 0.0)
                    currentHeadingRatio = (currentReadingProgress - currentHeadingStart) / d
            }

        updateStatusTextLabel()
    }

    /**
     * Fills the status line by the chosen mode: current position, time left or current page. Each
     * mode reads the reader service directly rather than the cached fields, so it stays current
     * even during a drag.
     */
    fun updateStatusTextLabel() {
        var leftText = ""
        var leftTextContentDescription = ""

        when (readerSettingsStorage.getNavigationStatusTextMode()) {
            NavigationStatusTextModeEnum.CURRENT_POS -> {
                val title = activity.getString(R.string.reader_whereami_position)
                if (hasAudio) {
                    val audioPositionInSecs = readerService.getAudioPositionInSecs().toInt()
                    val _leftText = Utils.formatTime(audioPositionInSecs, activity.resources, true)
                    leftText = "$title\n" + (if (_leftText.isEmpty()) "0s" else _leftText)
                    val _leftTextContentDescription = Utils.formatTime(audioPositionInSecs, activity.resources, false)
                    leftTextContentDescription = "$title\n" + (if (_leftTextContentDescription.isEmpty()) "0 ${activity.getString(R.string.general_time_second)}" else _leftTextContentDescription)
                } else {
                    // String.format uses the default locale, so the decimal separator follows the
                    // device; 0.4567 becomes "45.7%".
                    val result = String.format("%.1f%%", readerService.getRelativePosition() * 100)
                    leftText = "$title\n${result}"
                    leftTextContentDescription = leftText
                }
            }
            NavigationStatusTextModeEnum.TIME_LEFT -> {
                val title = activity.getString(R.string.reader_whereami_remainingtime)
                leftText = title
                if (hasAudio) {
                    // The remaining time is measured from the full audio length, whatever the
                    // slider mode.
                    val leftTime = currentAudioLengthInSecs - readerService.getAudioPositionInSecs()
                    val _leftTextContentDescription = Utils.formatTime(leftTime.toInt(), activity.resources, false)
                    leftTextContentDescription = "$title\n${if (_leftTextContentDescription.isEmpty()) "0 ${activity.getString(R.string.general_time_second)}" else _leftTextContentDescription}"
                    var _leftText = Utils.formatTime(leftTime.toInt(), activity.resources, true)
                    _leftText = if (_leftText.isEmpty()) "0s" else _leftText
                    leftText += "\n$_leftText"
                } else {
                    val result = String.format("%.1f%%", (100 - readerService.getRelativePosition() * 100))
                    leftText += "\n${result}"
                    leftTextContentDescription = leftText
                }
            }
            NavigationStatusTextModeEnum.CURRENT_PAGE -> {
                val title = activity.getString(R.string.reader_whereami_page)
                leftText = title
                // The cached page count is refreshed on each call. With no pages, the title is
                // replaced by the no-pages text, and blank page text is shown as "0".
                currentPageCount = readerService.getPageCount()
                val currentPage = readerService.getCurrentPageText()
                if (currentPageCount > 0){
                    leftText += "\n${currentPage.trim().ifEmpty { "0" }}"
                } else {
                    leftText = activity.getString(R.string.windows_general_nopages)
                }
                leftTextContentDescription = leftText
            }
        }

        currentPositionLabel.post {
            currentPositionLabel.text = leftText
            currentPositionLabel.contentDescription = leftTextContentDescription
        }
    }

    /**
     * Builds the heading tables once per audio mode. The start positions are running sums of the
     * lengths, so lengths 12, 30 and 8 give starts 0, 12 and 42. With zero headings both maps stay
     * as they were.
     */
    private fun doHeadingVarsInit() {
        currentHeadingsCount = readerService.getHeadingsCount()
        safetyMargin = if (hasAudio) 0.1 else 0.0001

        if (hasAudio) {
            currentAudioLengthInSecs = readerService.getAudioLengthInSecs()
            var startInSecs = 0.0
            val count = currentHeadingsCount
            for (i in 0..<count) {
                val lengthInSecs = readerService.getHeadingAudioLength(i)
                audioHeadingsLengths[i] = lengthInSecs
                audioHeadingsPositions[i] = startInSecs
                startInSecs += lengthInSecs
            }
        }
        initDone = true
    }

    /**
     * A heading ends where the next one starts, and a next start of exactly 0.0 is read as 1.0.
     * Both the last heading and id == count end at 1.0, while an id above the count ends at
     * heading 0's position.
     */
    private fun getHeadingRelativePositions(headingId: Long, headingCount: Long): Pair<Double, Double> {
        val start = readerService.getHeadingRelativePosition(headingId)
        val end =
            if (headingId < headingCount - 1) {
                val end2 = readerService.getHeadingRelativePosition(headingId + 1)
                if (end2 != 0.0) end2 else 1.0
            } else {
                if (headingId > headingCount) {
                    readerService.getHeadingRelativePosition(0)
                } else
                    1.0
            }
        return Pair(start, end)
    }

    private fun getHeadingAudioPosInSecs(headingId: Long): Pair<Double, Double> {
        // Ids missing from the table start at 0.0. The last heading ends at the full audio length
        // rather than at its summed length, so with starts 0, 12 and 42, heading 1 spans 12 to 42.
        val startInSecs = audioHeadingsPositions[headingId] ?: 0.0
        val endInSecs =
            if (headingId == currentHeadingsCount - 1)
                currentAudioLengthInSecs
            else
                startInSecs + (audioHeadingsLengths[headingId] ?: 0.0)
        return Pair(startInSecs, endInSecs)
    }

    /**
     * Scans the start positions in ascending order, with both values rounded to 3 decimals. An
     * exact match returns that heading, and the first start past the position returns the heading
     * before it. With starts 0, 12 and 42: 20 s gives 1, 12.0004 s gives 1, and 50 s falls through
     * to the last heading.
     */
    private fun getHeadingIdFromAudioPosInSecs(audioPosInSecs: Double): Long {
        if (audioPosInSecs == 0.0)
            return 0L
        else
           for (entry in audioHeadingsPositions.entries) {
               val id = entry.key
               val position = entry.value
               val _position = ValueUtils.roundDouble(position, 3)
               val _audioPos = ValueUtils.roundDouble(audioPosInSecs, 3)
               if (_audioPos == _position)
                   return id
               if (_audioPos < _position)
                   return id - 1
           }
        return currentHeadingsCount - 1
    }

    private fun updateProgresses(force: Boolean) {
        // Progress is saved on every call. Unless force is set, the views are left alone when the
        // playback timer is off or the main activity is not running.
        bookReaderController.saveBookReadingProgressInBookshelfCore()
        if (!force && (!readerService.isPlaybackTimerOn() || !EasyReaderApp.isMainActivityRunning()))
            return
        bookReaderController.updateAudioCoverLabel(currentHeadingId, currentHeadingName, currentHeadingsCount)
        updateHeadingProgress(currentHeadingRatio)
        updateProgressTextOnAudioLabels(currentHeadingRatio)
    }

    fun updateTitleFromService(readingProgress: Double, audioPosInSecs: Double, force: Boolean) {
       // While the user drags the slider, service progress is dropped completely.
       if (!isSeeking) {
           if (hasAudio)
               updateHeadingVars(readingProgressIn = null, audioPosInSecsIn = audioPosInSecs, headingRatioIn = null, updateHeadingId = true)
           else
               updateHeadingVars(readingProgressIn = readingProgress, audioPosInSecsIn = null, headingRatioIn = null, updateHeadingId = true)
           updateProgresses(force)
       }
    }

    fun updateProgressFromService(force: Boolean) {
        // Reads both the relative and the audio position from the service; updateTitleFromService
        // uses only the one that matches hasAudio.
        updateTitleFromService(readerService.getRelativePosition(), readerService.getAudioPositionInSecs(), force)
    }

    @SuppressLint("WakelockTimeout")
    private fun acquireWakeLock() {
        // Wake locks are reference counted by default. The isHeld check keeps this to a single
        // acquisition, which one releaseWakeLock call undoes.
        if (!wakeLock.isHeld) {
            Log.v(TAG, "Wake lock: [X] ACQUIRED")
            wakeLock.acquire()
        }
    }

    fun releaseWakeLock() {
        if (wakeLock.isHeld) {
            Log.v(TAG, "Wake lock: [ ] RELEASED")
            wakeLock.release()
        }
    }

    fun isWakeLockHeld(): Boolean {
        return wakeLock.isHeld
    }

    fun updateAudioMode() {
        // The order matters: hasAudio and initDone change before the refresh, so the forced update
        // rebuilds the heading tables and the safetyMargin for the new mode.
        hasAudio = readerContent.usingBookAudio(persistentStorageModel, readerService)
        updateRatio = true
        initDone = false
        bindViews()
        updateProgressFromService(true)
    }
}
