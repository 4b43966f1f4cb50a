/*
 * Runs reading-session audio as a foreground media service. The activity binds through
 * ForegroundServiceBinder and calls init with the content, button controller and progress
 * callback; after that, play, stop, next and previous drive the injected ReaderService. onCreate
 * builds the media session, the screen-lock receiver, audio focus and a placeholder foreground
 * notification, and init replaces that notification under the same ID. play and stop keep three
 * things in step: the isPlaying/shouldResume flags, the session's PlaybackStateCompat, and the
 * notification and bottom buttons on the UI thread. Audio focus changes, unplug broadcasts, media
 * buttons and the sleep timer all end in play or stop.
 */
package com.dorlelio.easyreader.service

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.getNVP
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.book_reader.controller.BottomButtonsController
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationController
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationReceiverController
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.ReaderAPI
import com.dorlelio.easyreader.utils.ReadingTimeUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.SDKUtils
import com.dorlelio.easyreader.utils.SleepTimerUtils
import com.dorlelio.easyreader.utils.Utils

import java.util.Timer

import javax.inject.Inject

import kotlin.concurrent.schedule

/**
 * The service is its own audio focus listener, so every focus request made here reports changes to
 * onAudioFocusChange.
 */
class ForegroundService : MediaBrowserServiceCompat(), AudioManager.OnAudioFocusChangeListener {

    private val TAG = "ForegroundService"

    /**
     * Hands bound clients the live service instance, so the activity calls init, play and stop on
     * it directly rather than through messages.
     */
    inner class ForegroundServiceBinder : Binder() {
        val service: ForegroundService
            get() = this@ForegroundService
    }

    private val binder = ForegroundServiceBinder()
    fun getBinder() = binder

    /**
     * Every bind returns the same binder object regardless of the intent.
     */
    override fun onBind(intent: Intent?): IBinder {
        return getBinder()
    }

    fun getTAG(): String {
        return TAG
    }

    /**
     * Assigned only by init; methods that may run before init test isInitialized, while
     * startProgressTimer and initMediaMetadataCompat assume init already set it.
     */
    lateinit var readerContent: ReaderContent
    var notificationController: NotificationController? = null
    var notificationReceiverController: NotificationReceiverController? = null
    var bottomButtonsController: BottomButtonsController? = null
    lateinit var mainActivity: MainActivity
    /**
     * Flipped by play, stop and the close callback; play refuses to start while it is true and
     * stop does nothing while it is false.
     */
    var isPlaying = false
    /**
     * Tells onAudioFocusChange whether a regained focus should restart playback; play sets it true
     * and stop overwrites it with its argument, so only stop(shouldResume = true) leaves it set.
     */
    var shouldResume = false

    @Inject
    lateinit var ttsService: TTSService

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var readerSettingsStorage: ReaderSettingsStorage

    @Inject
    lateinit var persistentStorage: PersistentStorageModel

    @Inject
    lateinit var booksService: BooksService

    @Inject
    lateinit var sessionModel: SessionModel

    /**
     * Set when play finds the system voice not yet initialized, or through startWaiting;
     * playIfWaiting consumes it.
     */
    var waitForTTSInitToPlay = false
    /**
     * Wall-clock time of the last history save in the progress timer; 0 means nothing saved yet,
     * so the first playing tick saves at once.
     */
    private var lastProgressSaveMS = 0L

    init {
        if (EasyReaderApp.isMainActivityRunning())
            Injector.get().inject(this)
    }

    var sleepTimer: SleepTimerUtils = SleepTimerUtils.getInstance()

    /**
     * Sends a null result, so browser clients see no browsable children.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(null)
    }

    /**
     * Only callers from this app's own package receive a root; any other package gets null and is
     * refused.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return if (TextUtils.equals(clientPackageName, packageName))
            BrowserRoot(getString(R.string.app_name), null)
        else
            null
    }

    /**
     * Routes media button intents into the session callback; if onCreate bailed out before
     * creating the session, the intent is only logged.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "Start command: " + intent?.action)
        mediaSessionCompat?.let { MediaButtonReceiver.handleIntent(it, intent) }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        Log.d(TAG, "Create")
        super.onCreate()
        // Without the main activity the injected services are unavailable, so the service reports
        // the error and stops itself before creating a session, receivers or a foreground
        // notification.
        if (!EasyReaderApp.isMainActivityRunning()) {
            Log.w(TAG, "Stopping service as we have no application context!")
            ReportError.logExceptionToCrashlytics(Throwable("ForegroundService was started without an ApplicationContext"))
            stopForeground(true)
            stopSelf()
            return
        }
        // The session must exist before any play or stop call, since both publish playback state
        // through it.
        initMediaSessionCompat()
        registerLockedScreenBroadcastReceiver()
        requestAudioFocus()
        // On Q and later the foreground start declares the media playback type; the placeholder
        // from buildNotification stays until init posts the real one under the same ID.
        if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.Q))
            startForeground(
                    Constants.NotificationIDs.SERVICE,
                    buildNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        else
            startForeground(Constants.NotificationIDs.SERVICE, buildNotification())
    }

    /**
     * Must run after binding and before the playback controls are used. On a rebind the existing
     * controllers are reinitialised rather than recreated, so the sleep timer and the lock-screen
     * receiver keep referring to the same notification controller.
     */
    fun init(
            readerContent: ReaderContent,
            bottomButtonsController: BottomButtonsController,
            mainActivity: MainActivity,
            progressTimerCallback: (Double, Double) -> Unit
    ) {
        Log.i(TAG, "Init")
        Injector.get().inject(this)
        this.readerContent = readerContent
        this.bottomButtonsController = bottomButtonsController
        this.progressTimerCallback = progressTimerCallback
        this.mainActivity = mainActivity
        if (notificationController != null)
            notificationController?.reInit(readerContent)
        else
            notificationController = NotificationController(applicationContext, readerContent)
        // Seeds the notification with ReaderService's current playing flag and positions, so a
        // rebind during playback shows the right state.
        notificationController?.initNotification(
                readerService.isPlaying,
                readerService.relativePosition,
                readerService.audioPositionInSecs
        )
        if (notificationReceiverController != null)
            notificationReceiverController?.reInit(bottomButtonsController, mainActivity)
        else
            notificationReceiverController = NotificationReceiverController(
                    readerService,
                    readerSettingsStorage,
                    bottomButtonsController,
                    mainActivity
            )
        notificationReceiverController?.let {
            // Close action from the notification: it flags the notification controller, clears
            // isPlaying and stops ReaderService and TTS at once. After 500 ms, on the UI thread,
            // it unbinds the activity, leaves the foreground, cancels the app's notifications,
            // clears the session's current content and stops the service.
            it.closeCallback = {
                notificationController?.neverEverCreateANotificationAgain = true
                isPlaying = false
                readerService.stop()
                ttsService.stopPlayback()
                Timer().schedule(500) {
                    mainActivity.runOnUiThread {
                        unregisterAudioBecomingNoisyReceiver()
                        mainActivity.unbindForegroundService(true)
                        stopForeground(true)
                        NotificationUtils.cancelNotification(applicationContext)
                        val notificationManager = applicationContext
                                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // cancelAll removes every notification this app has posted, not just the
                        // service one.
                        notificationManager.cancelAll()
                        sessionModel.setCurrentReaderContent(null)
                        stopSelf()
                    }
                }
            }
            // Registered on the application context; onDestroy unregisters it with the same
            // context.
            it.register(applicationContext)
        }
        sleepTimer.setNotificationController(notificationController)
        // The typed startForeground is used only on Q and later with a non-null notification;
        // every other case takes the two-argument call with the same ID, replacing the onCreate
        // placeholder.
        val notification = notificationController?.getNotification(
                null,
                readerService.isPlaying,
                readerService.relativePosition,
                readerService.audioPositionInSecs
        )
        if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.Q) && notification != null)
            startForeground(
                    Constants.NotificationIDs.SERVICE,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        else
            startForeground(
                    Constants.NotificationIDs.SERVICE,
                    notification
            )
        // The timer keeps running after unbinding; deinit only nulls the callback, which switches
        // each tick to persistent storage.
        startProgressTimer(mainActivity)
        mediaSessionCompat?.setMetadata(initMediaMetadataCompat())
        // Playback changes reported by ReaderService itself update the notification and buttons on
        // the UI thread and register or remove the unplug receiver on the callback's thread; this
        // path does not change isPlaying.
        readerService.registerPlaybackCallback { isPlaying ->
            mainActivity.runOnUiThread {
                notificationController?.playingStateChanged(isPlaying)
                this@ForegroundService.bottomButtonsController?.setUIPlayStopState(isPlaying)
            }
            if (isPlaying)
                registerAudioBecomingNoisyReceiver()
            else
                unregisterAudioBecomingNoisyReceiver()
        }
        // If the play-on-navigate setting is on, playback starts 500 ms later through the main
        // looper.
        playOnNavigate()
    }

    /**
     * Unbinding only drops UI references; the service and its playback keep running until stopped.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        deinit()
        return super.onUnbind(intent)
    }

    /**
     * readerContent, mainActivity and both controllers stay set; only the button controller links
     * and the progress callback are nulled, so later UI updates become no-ops through the
     * null-safe calls.
     */
    private fun deinit() {
        Log.i(TAG, "Deinit")
        notificationReceiverController?.bottomButtonsControllerInstance = null
        notificationReceiverController?.mainActivityInstance = null
        bottomButtonsController = null
        progressTimerCallback = null
    }

    override fun onDestroy() {
        /** Try to sync reading position in DataSyncService for last time. */
        if (EasyReaderApp.isMainActivityRunning()) DataSyncService.syncReadingPosition()

        /** Save the seconds counted for reading time. */
        try {
            // Kept inside the try so a failing save does not prevent the audio release below.
            ReadingTimeUtils.readingTimeSave(sessionModel)
            DataSyncService.easyreaderCloseReader()
            DataSyncService.save()
        } catch (e: Throwable) {
            Log.e(TAG, "Error calling DataSyncServicee: ${e.message}")
            ReportError.logErrorAndExceptionToCrashlytics(
                    "DataSyncService unavailable when trying to sync " +
                            "reading position in ForegroundService onDestroy",
                    e
            )
        }

        /** Finalise operations, disconnect. */
        Log.i(TAG, "Destroy")
        NotificationUtils.cancelNotification(applicationContext)

        /** Close reader service and release in JNI */
        try {
            // Total playing time is written only for books with a positive audio length and no
            // existing X-TotalTime value. formatTime is used only as a non-empty check, and the
            // stored value comes from secondsToStandardTime. Example: 3725.9 s is truncated to
            // 3725 before formatting.
            if (this::readerService.isInitialized) {
                if (this::readerContent.isInitialized && readerContent.isBook && readerService.audioLengthInSecs > 0) {
                    if (readerContent.book?.getNVP("X-TotalTime").isNullOrEmpty()) {
                        val time = Utils.formatTime(
                                readerService.audioLengthInSecs.toInt(),
                                resources
                        )
                        if (!time.isNullOrEmpty()) {
                            booksService.setBookMetaNvp(
                                    readerContent.id,
                                    "X-TotalTime",
                                    Utils.secondsToStandardTime(readerService.audioLengthInSecs.toInt())
                            )
                        }
                    }
                }
                // Playback is stopped before the audio is released and the document freed, and the
                // progress timer is stopped last.
                readerService.stop()
                readerService.releaseAudio()
                readerService.freeDocument(false)
                readerService.stopProgressTimer()
            } else
                Log.w(TAG, "ReaderService dead so cannot destroy AudioPlayer in JNI!")
        } catch (e: Throwable) {
            Log.e(TAG, "Error calling ReaderService: ${e.message}")
            ReportError.logErrorAndExceptionToCrashlytics(
                    "Could not stop play back and release audio in ReaderService in " +
                            "ForegroundService onDestroy",
                    e
            )
        }

        /** Cleanup */
        abandonAudioFocus()
        unregisterAudioBecomingNoisyReceiver()
        mediaSessionCompat?.release()
        try {
            if (this::ttsService.isInitialized)
                ttsService.shutdown()
        } catch (e: Throwable) {
            Log.e(TAG, "Exception shutting down TTS Service in ForegroundService: ${e.message}")
            ReportError.logErrorAndExceptionToCrashlytics(
                    "Could not shut down TTSService in ForeGroundService onDestroy", e
            )
        }
        sleepTimer.stopTimer()
        notificationReceiverController?.unregister(applicationContext)
        // If onCreate returned early, screenLockedReceiver was never assigned; the resulting
        // exception is caught and logged inside the unregister method.
        unregisterLockedScreenBroadcastReceiver()
        super.onDestroy()
    }

    /**
     * Minimal ongoing notification that satisfies startForeground in onCreate before any content
     * is known.
     */
    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(
                this,
                createNotificationChannel(
                        Constants.NotificationChannels.SERVICE,
                        "Service Notification"
                )
        )
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(R.drawable._notification_small_icon)
            .build()
    }

    /**
     * On O and later, creates a low-importance channel that stays visible on the lock screen;
     * below O no channel is created.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
            return channelId
        }
        return ""
    }

    /**
     * Until init sets it, this default only logs. deinit sets it to null, and that null state is
     * what startProgressTimer tests.
     */
    private var progressTimerCallback: ((progress: Double, position: Double) -> Unit)? = { p,pos ->
        Log.w(TAG, "Progress timer callback has not been set, progress: $p, position: $pos")
    }

    /**
     * On each tick while playing, history is saved at most once per 10 seconds. Example: a save at
     * 100000 ms skips the tick at 105000 and saves again at 110001. On the UI thread the
     * notification progress bar is updated, and either the bound callback gets the values or, once
     * unbound, book progress goes to persistent storage. Content without audio is stored with
     * position -1.0.
     */
    private fun startProgressTimer(mainActivity: MainActivity) {
        readerService.startProgressTimer { progress, position ->
            val currentTimeMillis = System.currentTimeMillis()
            if (isPlaying && (lastProgressSaveMS == 0L || currentTimeMillis - lastProgressSaveMS > 10000)) {
                readerService.saveReaderBookHistoryState(readerContent.id)
                lastProgressSaveMS = currentTimeMillis
            }
            mainActivity.runOnUiThread {
                notificationController?.updateProgressBar(progress, position)
                if (progressTimerCallback == null) {
                    if (readerContent.isBook) {
                        persistentStorage.registerFutureReadingProgress(
                                readerContent.id,
                                progress,
                                if (!readerContent.hasAnyAudio(readerService)) -1.0 else position,
                        )
                    }
                } else progressTimerCallback?.invoke(progress, position)
            }
        }
    }

    /**
     * Returns true only when ReaderService.play was actually called. It returns false if already
     * playing, if focus was refused, if the system voice is still initializing, or if
     * ReaderService is missing.
     */
    fun play(): Boolean {
        if (!hasAudioFocus)
            hasAudioFocus = requestAudioFocus()
        if (!isPlaying && hasAudioFocus) {
            if (this::ttsService.isInitialized)
                // Stops any TTS playback before starting, so only one engine speaks at a time.
                ttsService.stopPlayback()
            if (this::readerSettingsStorage.isInitialized) {
                val currentTTSVoice = readerSettingsStorage.getTTSVoice()
                if (currentTTSVoice?.isSystemVoice() == true &&
                        this::readerContent.isInitialized &&
                        !readerContent.hasAnyAudio(readerService) &&
                        this::ttsService.isInitialized
                ) {
                    Log.v(TAG, "Checking if SystemTTS is initialized: ${ttsService.isSystemTTSInitiated()}")
                    // Instead of failing, the request is parked; playIfWaiting retries once the
                    // system TTS reports ready.
                    if (!ttsService.isSystemTTSInitiated()) {
                        Log.w(TAG, "Tried to play with SystemTTS but it was not initialized, will wait")
                        waitForTTSInitToPlay = true
                        return false
                    }
                }
            }
            if (::readerService.isInitialized) {
                readerService.play()
                ReadingTimeUtils.activeTimeStart(sessionModel)
                registerAudioBecomingNoisyReceiver()
                mediaSessionCompat?.setPlaybackState(buildPlaybackStateCompat(PlaybackStateCompat.STATE_PLAYING))
                // UI updates go to the UI thread because play can be called from focus, media
                // session or timer callbacks.
                if (this::mainActivity.isInitialized) mainActivity.runOnUiThread {
                    notificationController?.playingStateChanged(true)
                    bottomButtonsController?.setUIStateToPlaying()
                }
                // The flags are set only after ReaderService.play, so a failed start leaves
                // isPlaying false and later play calls can retry.
                isPlaying = true
                shouldResume = true
                return true
            } else {
                Log.w(TAG, "Tried to play in ForegroundService while ReaderService was unavailable.")
                ReportError.logExceptionToCrashlytics(
                        Throwable("Tried to play in ForegroundService while ReaderService was unavailable.")
                )
            }
        }
        return false
    }

    /**
     * The 500 ms delay lets navigation settle before the webview element is focused and playback
     * begins.
     */
    fun playOnNavigate() {
        if (this::readerSettingsStorage.isInitialized &&
                readerSettingsStorage.getPlayOnNavigate()
        ) Handler(Looper.getMainLooper()).postDelayed({
            bottomButtonsController?.focusOnElementInWebview()
            play()
        }, 500)
    }

    /**
     * startWaiting and stopWaiting set or clear the flag by hand; only playIfWaiting acts on it.
     */
    fun startWaiting() {
        waitForTTSInitToPlay = true
    }

    fun stopWaiting() {
        waitForTTSInitToPlay = false
    }

    /**
     * The flag is cleared before play, so if the voice is still not ready play sets it again and
     * the wait continues.
     */
    fun playIfWaiting() {
        if (waitForTTSInitToPlay) {
            Log.i(TAG, "Was waiting for System TTS to play, playing")
            waitForTTSInitToPlay = false
            play()
        }
    }

    /**
     * A no-op returning false when nothing is playing. discreet selects the quieter UI stop state,
     * and the shouldResume argument replaces the field, so a plain stop() cancels any pending
     * resume on focus gain.
     */
    fun stop(discreet: Boolean = false, shouldResume: Boolean = false): Boolean {
        if (isPlaying) {
            if (::readerService.isInitialized) {
                readerService.stop()
                ReadingTimeUtils.activeTimeEnd(sessionModel)
            } else
                ReportError.logExceptionToCrashlytics(
                        Throwable("Tried to stop in ForegroundService while ReaderService was unavailable.")
                )
            unregisterAudioBecomingNoisyReceiver()
            mediaSessionCompat?.setPlaybackState(buildPlaybackStateCompat(PlaybackStateCompat.STATE_PAUSED))
            if (this::mainActivity.isInitialized) mainActivity.runOnUiThread {
                notificationController?.playingStateChanged(false)
                if (discreet) bottomButtonsController?.setUIStateToStoppedDiscreetly()
                else bottomButtonsController?.setUIStateToStopped()
            }
            isPlaying = false
            this.shouldResume = shouldResume
            return true
        }
        return false
    }

    /**
     * A null mode uses ReaderService's default step; the UI step runs only when mainActivity was
     * set by init and bottomButtonsController is still bound.
     */
    fun next(mode: ReaderAPI.NavMode? = null) {
        if (this::readerService.isInitialized) {
            if (mode == null) readerService.initiateNavigateNext() else
                readerService.initiateNavigateNextOfMode(mode)
            if (this::mainActivity.isInitialized) bottomButtonsController?.navigateNext()
        } else ReportError.logExceptionToCrashlytics(
                Throwable("Tried to navigate next in ForegroundService while ReaderService was unavailable.")
        )
    }

    /**
     * Mirrors next for the previous direction, with the same null-mode and UI conditions.
     */
    fun previous(mode: ReaderAPI.NavMode? = null) {
        if (this::readerService.isInitialized) {
            if (mode == null) readerService.initiateNavigatePrevious() else
                readerService.initiateNavigatePreviousOfMode(mode)
            if (this::mainActivity.isInitialized) bottomButtonsController?.navigatePrevious()
        } else ReportError.logExceptionToCrashlytics(
                Throwable("Tried to navigate previous in ForegroundService while ReaderService was unavailable.")
        )
    }

    /**
     * Fetched lazily by requestAudioFocus or abandonAudioFocus, whichever runs first.
     */
    private var audioManager: AudioManager? = null
    /**
     * Kept so abandonAudioFocus can hand back the same request object that was granted.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Cached grant; set only on a GRANTED result and cleared by permanent loss or a granted
     * abandon, so a transient loss keeps it true.
     */
    private var hasAudioFocus = false

    /**
     * Returns the cached grant without asking again. The SDKUtils checks pick one of three request
     * forms: a builder request with attribute flags only, the legacy stream call, or a builder
     * request for media usage with speech content, pausing when ducked and no delayed gain. Any
     * result other than GRANTED leaves the flag false.
     */
    private fun requestAudioFocus(): Boolean {
        if (hasAudioFocus) return true
        if (audioManager == null)
            audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = if (SDKUtils.isOrBelowAPI(Build.VERSION_CODES.O)) {
            if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.O)) {
                val focusRequest =
                        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(
                                        AudioAttributes.Builder().setFlags(
                                                2
                                        ).build()
                                ).setOnAudioFocusChangeListener(this).build()
                audioFocusRequest = focusRequest
                audioManager!!.requestAudioFocus(focusRequest)
            } else
                audioManager!!.requestAudioFocus(
                        this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                )
        } else {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(
                            AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                    .build()
                    )
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(false)
                    .setOnAudioFocusChangeListener(this)
                    .build()
            audioManager!!.requestAudioFocus(audioFocusRequest!!)
        }
        Log.i(TAG, "Requested audio focus: $result")
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) hasAudioFocus = true
        return hasAudioFocus
    }

    /**
     * Below O the legacy listener form is used; otherwise the stored request is abandoned only if
     * one was built. With no request, the result counts as not granted and hasAudioFocus stays as
     * it was.
     */
    private fun abandonAudioFocus() {
        if (audioManager == null)
            audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = if (SDKUtils.isBelowAPI(Build.VERSION_CODES.O))
            audioManager!!.abandonAudioFocus(this)
        else if (audioFocusRequest != null)
            audioManager!!.abandonAudioFocusRequest(audioFocusRequest!!)
        else
            0
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) hasAudioFocus = false
        Log.i(TAG, "Abandoning audio focus.")
    }

    /**
     * Full gain restarts only when shouldResume is set. Permanent loss clears the focus flag and
     * stops without resume. A transient loss stops with shouldResume equal to whether playback was
     * running, so an interruption mid-playback resumes on regain. Every other value, ducking
     * included, is only logged.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d(TAG, "Audio Focus Change callback: $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> if (shouldResume) play()
            AudioManager.AUDIOFOCUS_LOSS -> {
                hasAudioFocus = false
                stop()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> stop(shouldResume = isPlaying)
            else -> Log.d(TAG, "Unknown Audio Focus status: $focusChange")
        }
    }

    /**
     * Fires when audio output is about to move to the speaker, for example when headphones are
     * unplugged, and stops playback without a resume.
     */
    private val audioBecomingNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            stop()
        }
    }

    /**
     * Called on each play; failures are logged rather than thrown so playback proceeds.
     */
    private fun registerAudioBecomingNoisyReceiver() {
        try {
            registerReceiver(audioBecomingNoisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        } catch (e: Exception) {
            Log.w(TAG, "Failed to register audio becoming noisy receiver: ${e.message}")
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, which happens on repeated stops; the
     * exception is only logged.
     */
    private fun unregisterAudioBecomingNoisyReceiver() {
        try {
            unregisterReceiver(audioBecomingNoisyReceiver)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to unregister audio becoming noisy receiver: ${e.message}")
        }
    }

    private var mediaSessionCompat: MediaSessionCompat? = null

    /**
     * The play-from variants ignore their media id, query, uri and extras and just call play; play
     * already publishes STATE_PLAYING on success, and the callback sets it once more.
     */
    private val mediaSessionCompatCallback = object : MediaSessionCompat.Callback() {

        override fun onPlay() {
            super.onPlay()
            Log.i(TAG, "Play triggered.")
            if (
                    play() && mediaSessionCompat != null
            ) mediaSessionCompat?.setPlaybackState(
                    buildPlaybackStateCompat(PlaybackStateCompat.STATE_PLAYING)
            )
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)
            Log.i(TAG, "Play from media id triggered.")
            if (
                    play() && mediaSessionCompat != null
            ) mediaSessionCompat?.setPlaybackState(
                    buildPlaybackStateCompat(PlaybackStateCompat.STATE_PLAYING)
            )
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            super.onPlayFromSearch(query, extras)
            Log.i(TAG, "Play from search triggered.")
            if (
                    play() && mediaSessionCompat != null
            ) mediaSessionCompat?.setPlaybackState(
                    buildPlaybackStateCompat(PlaybackStateCompat.STATE_PLAYING)
            )
        }

        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            super.onPlayFromUri(uri, extras)
            Log.i(TAG, "Play from uri triggered.")
            if (
                    play() && mediaSessionCompat != null
            ) mediaSessionCompat?.setPlaybackState(
                    buildPlaybackStateCompat(PlaybackStateCompat.STATE_PLAYING)
            )
        }

        // Pause from a media button or controller stops without resume, so regaining focus will
        // not restart playback.
        override fun onPause() {
            super.onPause()
            Log.i(TAG, "Pause triggered.")
            if (
                    stop() && mediaSessionCompat != null
            ) mediaSessionCompat?.setPlaybackState(
                    buildPlaybackStateCompat(PlaybackStateCompat.STATE_PAUSED)
            )
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            Log.i(TAG, "Next triggered.")
            next()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            Log.i(TAG, "Previous triggered.")
            previous()
        }
    }

    /**
     * The media button pending intent is immutable on M and later and update-current before that.
     * The session handles media buttons and transport controls, is activated, starts in the paused
     * state and publishes its token so browser clients can connect.
     */
    private fun initMediaSessionCompat() {

        /** Build the  MediaButtonIntent. */
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setClass(this, MediaButtonReceiver::class.java)
        val mbrPendingIntent = if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.M))
            PendingIntent.getBroadcast(
                    this,
                    0,
                    mediaButtonIntent,
                    PendingIntent.FLAG_IMMUTABLE
            )
        else PendingIntent.getBroadcast(
                this,
                0,
                mediaButtonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        val eventReceiver = ComponentName(applicationContext, MediaButtonReceiver::class.java)

        /** Create a new media session. */
        mediaSessionCompat = MediaSessionCompat(
                applicationContext,
                TAG,
                eventReceiver,
                mbrPendingIntent
        )
        mediaSessionCompat!!.setCallback(mediaSessionCompatCallback)
        mediaSessionCompat!!.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                        or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
        mediaSessionCompat!!.isActive = true
        mediaSessionCompat!!.setPlaybackState(buildPlaybackStateCompat(PlaybackStateCompat.STATE_PAUSED))


        /** Set the session's token so that client activities can communicate with it. */
        sessionToken = mediaSessionCompat!!.sessionToken
        Log.i(
                TAG,
                "Media session token: ${sessionToken?.hashCode() ?: 0} and is active: ${mediaSessionCompat!!.isActive}"
        )
    }

    /**
     * One builder is shared across calls, so values from an earlier build persist unless
     * overwritten.
     */
    private val mediaMetadataCompatBuilder = MediaMetadataCompat.Builder()

    private fun initMediaMetadataCompat(): MediaMetadataCompat {
        mediaMetadataCompatBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_TITLE,
                readerContent.title
        )
        mediaMetadataCompatBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                readerContent.getAuthor(applicationContext)
        )
        // Duration in milliseconds; for example 3725.9 s becomes 3725900.
        mediaMetadataCompatBuilder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                (readerService.audioLengthInSecs * 1000).toLong()
        )
        // Art is put as null when missing, so art from previously loaded content does not carry
        // over through the shared builder.
        readerContent.getArt(applicationContext)?.let { art ->
            mediaMetadataCompatBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art)
        } ?: mediaMetadataCompatBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null)
        return mediaMetadataCompatBuilder.build()
    }

    /**
     * Shared builder; each build sets the actions and state again, so nothing stale leaks between
     * states.
     */
    private val playbackStateCompatBuilder = PlaybackStateCompat.Builder()

    /**
     * A playing state offers pause, and any other state offers play; both offer play/pause toggle
     * and skip both ways. The position is reported as unknown and the speed as 0.
     */
    private fun buildPlaybackStateCompat(state: Int): PlaybackStateCompat {
        (if (state == PlaybackStateCompat.STATE_PLAYING)
            playbackStateCompatBuilder.setActions(
                    PlaybackStateCompat.ACTION_PAUSE
                            or PlaybackStateCompat.ACTION_PLAY_PAUSE
                            or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            ) else
            playbackStateCompatBuilder.setActions(
                    PlaybackStateCompat.ACTION_PLAY
                            or PlaybackStateCompat.ACTION_PLAY_PAUSE
                            or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )).setState(
                state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f
        )
        return playbackStateCompatBuilder.build()
    }

    /**
     * Assigned only when onCreate reaches registerLockedScreenBroadcastReceiver.
     */
    lateinit var screenLockedReceiver: BroadcastReceiver

    /**
     * Listens for screen on/off and user presence, plus user unlock on N and later, so the
     * notification's close button tracks the lock state.
     */
    @Suppress("deprecation")
    private fun registerLockedScreenBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.N))
            filter.addAction(Intent.ACTION_USER_UNLOCKED)
        screenLockedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                val sdkVersion = SDKUtils.getSDKVersion()
                // Lock detection by API level: restricted input mode up to LOLLIPOP,
                // isDeviceLocked on LOLLIPOP_MR1, and from M on both locked and secure, so a
                // swipe-only lock screen counts as unlocked.
                val isLocked = when {
                    sdkVersion <= Build.VERSION_CODES.LOLLIPOP ->
                        keyguardManager.inKeyguardRestrictedInputMode()
                    sdkVersion == Build.VERSION_CODES.LOLLIPOP_MR1 -> keyguardManager.isDeviceLocked
                    else -> sdkVersion >= Build.VERSION_CODES.M &&
                            keyguardManager.isDeviceLocked && keyguardManager.isDeviceSecure
                }
                // The close button is shown only while the device is not locked.
                notificationController?.updateCloseButton(isPlaying, !isLocked)
            }
        }
        try {
            applicationContext.registerReceiver(screenLockedReceiver, filter)
        } catch (e: Exception) {
            Log.w(TAG, "Unable to register receiver for locked screen: ${e.message}")
        }
    }

    private fun unregisterLockedScreenBroadcastReceiver() {
        try {
            applicationContext.unregisterReceiver(screenLockedReceiver)
        } catch (e: Exception) {
            Log.w(TAG, "Unable to unregister receiver for locked screen: ${e.message}")
        }
    }

    /**
     * Lets callers check whether injection has happened before using playback methods.
     */
    fun isReaderServiceInitiated(): Boolean = this::readerService.isInitialized

    /**
     * When the timer expires it calls a plain stop(), so a later focus gain does not resume
     * playback.
     */
    fun startSleepTimer(minutes: Int) = sleepTimer.startTimer(minutes) { stop() }

    /**
     * Cancels a running sleep timer; onDestroy calls the same timer's stopTimer too.
     */
    fun stopSleepTimer() = sleepTimer.stopTimer()
}
