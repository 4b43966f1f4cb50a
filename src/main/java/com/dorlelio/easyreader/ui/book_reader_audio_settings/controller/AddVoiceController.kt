/*
 * Runs the screen that lists downloadable TTS voices: it fills a RecyclerView from the cached
 * remote voice list, streams MP3 samples, and starts, tracks, cancels and deletes voice downloads.
 * A download begins in startDownloadingNewVoice, which registers its DownloadManager id in
 * SessionModel. Progress callbacks and the ACTION_DOWNLOAD_COMPLETE receiver look the voice up by
 * that id. While a download or delete is in progress, every list item is locked; TTSService is
 * then reinitialized and the UI unlocked after chained one-second delays. Call bindViews before
 * onDestroy, because onDestroy unregisters the receiver that bindViews registers.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.controller

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewAdapter
import com.dorlelio.easyreader.ui.base.adapter.BaseRecyclerViewController
import com.dorlelio.easyreader.ui.book_reader_audio_settings.AddVoiceActivity
import com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter.AddVoiceAdapter
import com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter.AddVoiceItemAdapter
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DownloadNewVoiceFinishedEvent
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.DownloadUtils
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.ResUtils
import com.dorlelio.easyreader.utils.SDKUtils
import com.dorlelio.easyreader.utils.ToastUtils
import javax.inject.Inject

class AddVoiceController(
    val activity: AddVoiceActivity,
    recyclerView: RecyclerView
) : BaseRecyclerViewController<PaidVoice>(activity, recyclerView) {

    @Inject
    lateinit var ttsService: TTSService

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var sessionModel: SessionModel

    init {
        // Kotlin runs initializers in declaration order, so this injection must stay above the
        // properties below, which read the lateinit models; otherwise they throw
        // UninitializedPropertyAccessException.
        Injector.get().inject(this)
    }

    private val TAG = AddVoiceController::class.java.simpleName
    private val mediaPlayer = MediaPlayer()
    /**
     * Item whose sample was last started; used to tell a second tap on the same item (stop) from a
     * tap on another item (switch).
     */
    private var previousVoiceItem: AddVoiceItemAdapter? = null
    private val isTibiUser = sessionModel.isContentProviderSignedIn(Constants.ContentProviders.TIBI)

    val paidVoices: List<String>? = persistentStorageModel.getPaidVoicesCached()
    val hasPaidVoices = paidVoices?.isNotEmpty() ?: false

    val remoteVoices: List<PaidVoice>? = persistentStorageModel.getRemoteVoicesCached()
    val hasRemoteVoices = remoteVoices?.isNotEmpty() ?: false

    val hasPremium = DolphinID.isLoggedInWithPremium(activity)
    /**
     * Computed once at construction and handed to every adapter, so later login or cache changes
     * are not picked up by this controller.
     */
    val allowDownload = hasRemoteVoices && (hasPaidVoices || hasPremium || isTibiUser)

    /**
     * Sorts the cached voices by language; if the cache is null, the current list is left as it is
     * and only a warning is logged.
     */
    fun callForVoices() {
        persistentStorageModel.getRemoteVoicesCached()?.sortedBy {
            it.language
        }?.let {
            bindNewData(it)
        } ?: Log.w(TAG, "Failed to load cached remote voices")
    }

    override fun createAdapter(items: List<PaidVoice>): BaseRecyclerViewAdapter {
        return AddVoiceAdapter(
            items,
            persistentStorageModel,
            sessionModel,
            activity,
            allowDownload
        )
    }

    override fun createAdapter(): BaseRecyclerViewAdapter {
        return AddVoiceAdapter(
            emptyList<PaidVoice>(),
            persistentStorageModel,
            sessionModel,
            activity,
            allowDownload
        )
    }

    override fun bindNewData(items: List<PaidVoice>) {
        // Replaces the adapter on each call instead of updating it, so item state such as download
        // progress starts fresh.
        recyclerView.adapter = createAdapter(items)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun bindViews() {
        this.initializeRecyclerView()
        registerIntentForDownload()
        // The top inset goes only to the app bar and the bottom inset only to the list, so neither
        // view gets padded twice; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(
            recyclerView
        ) { v: View, insets: WindowInsetsCompat ->
            val inset = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )
            val rightPadding: Int = inset.right
            val leftPadding: Int = inset.left
            val topPadding: Int = inset.top
            val bottomPadding: Int = inset.bottom
            activity.findViewById<AppBarLayout>(R.id.app_bar_layout)
                .setPadding(leftPadding, topPadding, rightPadding, 0)
            recyclerView.setPadding(leftPadding, 0, rightPadding, bottomPadding)
            insets
        }
    }

    fun startDownloadingNewVoice(voice: PaidVoice) {
        // Does nothing if this voice is already downloading, so a double tap does not queue a
        // second download or lock the list again.
        if (!sessionModel.isVoiceBeingDownloaded(voice.id)) {
            this.getAdapter()?.lockAllItems(true)
            val downloadID = DownloadUtils.downloadVoice(activity, voice, sessionModel)
            sessionModel.putNewVoiceBeingDownloaded(downloadID, voice)
        }
    }

    fun getAdapter(): AddVoiceAdapter? =
        if (recyclerView.adapter != null) recyclerView.adapter as AddVoiceAdapter else null

    fun onDestroy() {
        // Throws IllegalArgumentException if the receiver was never registered through bindViews.
        activity.unregisterReceiver(downloadReceiver)
        mediaPlayer.release()
    }

    /**
     * Toggles sample playback. Tap A and it streams; tap B while A plays and A stops and B starts;
     * tap B again and it stops. For downloaded items it can only stop the current sample. Any
     * exception is logged and swallowed.
     */
    fun onPlayStopVoiceSample(ctx: Context, item: AddVoiceItemAdapter?) {
        try {
            if (item == null) {
                return
            }
            if (!item.isDownloaded) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                    previousVoiceItem?.voiceSampleIsPlaying(false)
                    // Same item tapped again: playback stays stopped and the selection is cleared.
                    if (item.voice.id == (previousVoiceItem?.voice?.id ?: "")) {
                        previousVoiceItem = null
                        return
                    }
                }
                val headers = HashMap<String, String>()
                // The sample server expects HTTP Basic auth, so the username and password are
                // Base64-encoded into the header on every request.
                headers["Authorization"] = "Basic " + Base64.encodeToString(
                    "$BASIC_AUTH_USERNAME:$BASIC_AUTH_PASSWORD".toByteArray(),
                    Base64.NO_WRAP
                )
                mediaPlayer.reset()
                mediaPlayer.setDataSource(
                    ctx,
                    Uri.parse(
                        ResUtils.getURL(
                            Constants.DOWNLOAD_URL,
                            R.string.url_download_sample,
                            activity
                        )
                                + item.voice.id + ".mp3"
                    ), headers
                )
                // The item is marked playing only once preparation finishes, so a slow buffer does
                // not show a playing state too early.
                mediaPlayer.setOnPreparedListener { mp ->
                    item.voiceSampleIsPlaying(true)
                    mp.start()
                }
                mediaPlayer.setOnCompletionListener { mp ->
                    item.voiceSampleIsPlaying(false)
                    mp.reset()
                }
                mediaPlayer.prepareAsync() // might take long! (for buffering, etc)
                previousVoiceItem = item
            } else if (mediaPlayer.isPlaying) {
                if (item.voice.id == (previousVoiceItem?.voice?.id ?: "")) {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                    previousVoiceItem = null
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "Add voices play sample error: " + e.message)
        }
    }

    fun onProgressDownloadUpdate(progressPercent: Int, downloadId: Long) {
        getAdapter()?.let {
            // Progress for ids not registered in the session is ignored.
            if (sessionModel.isVoiceBeingDownloaded(downloadId)) {
                it.getAddVoiceItemAdapter(sessionModel.getDownloadVoiceId(downloadId))
                    ?.updateDownloadProgress(progressPercent)
            }
        }
    }

    fun onDeleteVoiceUpdate(voice: PaidVoice) {
        this.getAdapter()?.lockAllItems(true)
        val ttsVoice = TTSVoice.createFromPaidVoice(
            voice,
            FileUtils.Voices.getVoicesDownloadsDirPath(context)
        )
        if (ttsService.removeVocalizerVoice(context, ttsVoice)) {
            Log.i(TAG, "We succeeded in removing a voice: ${ttsVoice.voiceName}")
        } else {
            Log.w(
                TAG,
                "We failed to remove a voice, which should never happen, but it did!"
            )
        }
        // After one second TTSService reloads the paid voices; after one more second the item
        // shows as removed and the list unlocks, two seconds after the tap in total.
        Handler(Looper.getMainLooper()).postDelayed({
            ttsService.reinitializePaidVoices(context)
            Handler(Looper.getMainLooper()).postDelayed({
                getAdapter()?.getAddVoiceItemAdapter(voice.id)?.removedVoice()
                getAdapter()?.lockAllItems(false)
            }, DELAY_LOCK_UI)
        }, DELAY_LOCK_UI)
    }

    fun onDownloadVoiceStopped(downloadId: Long, voiceId: String) {
        getAdapter()?.getAddVoiceItemAdapter(voiceId)?.downloadCanceled()
        // The session record is dropped right away, but the list stays locked for another second.
        sessionModel.removeDownloadingVoice(downloadId)
        Handler(Looper.getMainLooper()).postDelayed({
            getAdapter()?.lockAllItems(false)
        }, DELAY_LOCK_UI)
    }

    val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // -1 marks a broadcast without a download id; such broadcasts match no voice and post
            // no event.
            val downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1
            )
            if (sessionModel.isVoiceBeingDownloaded(downloadId)) {
                getAdapter()?.let {
                    // hide progress in UI
                    val downloadVoiceId = sessionModel.getDownloadVoiceId(downloadId)
                    it.getAddVoiceItemAdapter(downloadVoiceId)?.downloadCompleted()
                    // report the downloaded voice to Dolphin ID
                    DolphinID.API.saveVoiceDownloaded(context, null)
                    // stop audio sample if needed
                    onPlayStopVoiceSample(
                        ctx,
                        it.getAddVoiceItemAdapter(
                            downloadVoiceId
                        )
                    )
                }
                // The voice must be read before removeDownloadingVoice below, because that call
                // deletes the id-to-voice entry.
                val downloadedVoice = sessionModel.getDownloadVoice(downloadId)
                val ttsVoice = TTSVoice.createFromPaidVoice(
                    downloadedVoice,
                    FileUtils.Voices.getVoicesDownloadsDirPath(context)
                )
                sessionModel.removeDownloadingVoice(downloadId)
                ttsService.setVoiceOrDefault(ctx, ttsVoice)
                // Same two-step delay as a deletion: paid voices are reloaded after one second,
                // then the toast is shown and the list unlocked after another.
                Handler(Looper.getMainLooper()).postDelayed({
                    ttsService.reinitializePaidVoices(ctx)
                    Handler(Looper.getMainLooper()).postDelayed({
                        ToastUtils.showShortToast(
                            activity,
                            R.string.addVoices_download_voice_finished
                        )
                        getAdapter()?.lockAllItems(false)
                    }, DELAY_LOCK_UI)
                }, DELAY_LOCK_UI)
            }
            if (downloadId >= 0) {
                // Posted for every completed download with a valid id, including downloads this
                // screen did not start.
                EventBus.post(DownloadNewVoiceFinishedEvent())
            }
        }
    }

    private fun registerIntentForDownload() {
        val intent = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From API 33 the three-argument overload with an explicit export flag is used; exported
        // lets broadcasts sent by the download manager reach the receiver.
        if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.TIRAMISU)) {
            activity.registerReceiver(downloadReceiver, intent, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(downloadReceiver, intent)
        }
    }

    companion object {
        // credentials for the voice sample download server
        private const val BASIC_AUTH_USERNAME = "YOUR_USERNAME"
        private const val BASIC_AUTH_PASSWORD = "YOUR_PASSWORD"

        /**
         * Delay in milliseconds for each step of the lock, reinitialize and unlock sequence.
         */
        private const val DELAY_LOCK_UI = 1000L
    }

}
