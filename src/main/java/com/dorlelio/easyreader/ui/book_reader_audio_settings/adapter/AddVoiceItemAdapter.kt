/*
 * Drives one row of a voice list. Each AddVoiceItemAdapter keeps the download, playback and lock
 * flags for one PaidVoice, and its nested Holder caches the row's views. onBind links the item and
 * the holder both ways, paints the row from the flags and wires both buttons to post
 * DeleteVoiceEvent, InitiateDownloadNewVoiceEvent or PlayStopVoiceSampleEvent on EventBus, or to
 * open the premium promotion. Each public update method sets a flag first and then repaints
 * through the shared update* helpers, so it can be called before a bind or between binds.
 * lockButton(false) restores the enabled state that updateDownloadRemoveButton last recorded in
 * lockStatus.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.extensions.setVisible
import com.dorlelio.easyreader.extensions.show
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DeleteVoiceEvent
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.InitiateDownloadNewVoiceEvent
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.PlayStopVoiceSampleEvent
import com.dorlelio.easyreader.ui.promo.PromoActivity
import com.dorlelio.easyreader.utils.PremiumUtils
import com.dorlelio.easyreader.utils.TalkBackUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils

/**
 * downloadable, allowDownload and voice are fixed at construction. The var flags hold the row's
 * state apart from any binding, so a later bind repaints whatever the update methods set while the
 * item had no holder.
 */
class AddVoiceItemAdapter(
    val voice: PaidVoice,
    var isDownloaded: Boolean,
    val downloadable: Boolean,
    var isBeingDownloaded: Boolean,
    var downloadProgressPercent: Int,
    var isPlayingSample: Boolean,
    var isLocked: Boolean,
    var allowDownload: Boolean
) : ItemAdapter<AddVoiceItemAdapter.Holder>(R.layout.add_voice_row_item) {

    /**
     * This is whole mebibytes, truncated by integer division. For an integer size, 52,428,800
     * bytes gives "50", and anything under 1,048,576 bytes gives "0".
     */
    val voiceSize = String.format("%d", voice.size / (1024 * 1024))
    var holder: Holder? = null
    /**
     * This is whether the download/erase button would be enabled without the lock.
     * updateDownloadRemoveButton sets it at its end, and lockButton(false) reads it.
     */
    var lockStatus = false

    override fun onCreateViewHolder(v: View) = Holder(v)

    override fun onBind(holder: Holder) {
        // Kept so the update methods below can reach the bound row. Until the first bind, or after
        // the row is rebound to another item, every holder?. call in them does nothing and only the
        // fields change.
        holder.boundItem?.let { if (it !== this && it.holder === holder) it.holder = null }
        holder.boundItem = this
        this.holder = holder
        holder.voiceBrand.text = voice.brand
        updateDownloadRemoveButton()
        updateSampleButton()
        updateDownloadingLayout()

        if (allowDownload) {
            holder.downloadEraseButton.setOnClickListener {
                // The branches match the looks in updateDownloadRemoveButton. An installed voice
                // is deleted, and a voice that is mid-download ignores the click. A downloadable
                // voice starts downloading, and any other voice shows the premium promotion.
                if (isDownloaded && downloadable) {
                    EventBus.post(DeleteVoiceEvent(voice))
                } else if (isBeingDownloaded && downloadable) {
                    // Nothing
                } else if (downloadable) {
                    // An offline click stops here with a toast, so no download event is posted.
                    if (!Utils.isOnline(holder.itemView.context)) {
                        ToastUtils.showLongToast(holder.itemView.context, R.string.general_connection_issue_msg)
                        return@setOnClickListener
                    }
                    EventBus.post(InitiateDownloadNewVoiceEvent(voice))
                } else {
                    PremiumUtils.displayPremiumPromotion(it.context, PromoActivity.PromoPage.PROMO_PREMIUM_VOICE)
                }
            }
        } else {
            // With allowDownload off, this replaces the icon that updateDownloadRemoveButton just
            // painted, and every click opens the premium promotion.
            holder.downloadEraseButton.apply {
                setImageResource(R.drawable.svg_infolarge)
                contentDescription = holder.itemView.context.getString(R.string.general_library_info_button)
                setOnClickListener {
                    PremiumUtils.displayPremiumPromotion(it.context, PromoActivity.PromoPage.PROMO_PREMIUM_VOICE)
                }
            }
        }
        holder.sampleButton.setOnClickListener {
            // Posts the item itself. The same click serves both play and stop, and the icon
            // changes only when voiceSampleIsPlaying is called.
            EventBus.post(PlayStopVoiceSampleEvent(it.context, this))
        }
    }

    fun removedVoice() {
        isDownloaded = false
        updateDownloadRemoveButton()
    }

    /**
     * Any progress report also marks the voice as downloading. The first call therefore swaps the
     * brand line for the progress layout and disables the button.
     */
    fun updateDownloadProgress(progress: Int) {
        this.downloadProgressPercent = progress
        this.isBeingDownloaded = true
        updateDownloadRemoveButton()
        updateDownloadingLayout()
    }

    fun downloadCompleted() {
        this.isBeingDownloaded = false
        this.isDownloaded = true
        updateDownloadRemoveButton()
        updateDownloadingLayout()
    }

    fun downloadCanceled() {
        this.isBeingDownloaded = false
        updateDownloadRemoveButton()
        updateDownloadingLayout()
    }

    fun voiceSampleIsPlaying(playing: Boolean) {
        this.isPlayingSample = playing
        updateSampleButton()
    }

    /**
     * Locking always disables the button. Unlocking restores lockStatus instead of enabling it, so
     * a row that is mid-download stays disabled. isLocked is kept so that later repaints in
     * updateDownloadRemoveButton keep the lock.
     */
    fun lockButton(locked: Boolean) {
        this.isLocked = locked
        if (locked) {
            holder?.downloadEraseButton?.isEnabled = false
        } else {
            holder?.downloadEraseButton?.isEnabled = lockStatus
        }
    }

    /**
     * The progress layout and the brand line are never visible together. Progress values are
     * written only while downloading, and a percent of 42 fills both the bar and the resource
     * format string.
     */
    fun updateDownloadingLayout() {
        holder?.voiceDownloadingLayout?.setVisible(isBeingDownloaded)
        holder?.voiceBrand?.setVisible(!isBeingDownloaded)
        if (isBeingDownloaded) {
            holder?.voiceDownloadProgress?.progress = downloadProgressPercent
            holder?.voiceDownloadProgressText?.text = holder?.itemView?.context?.getString(R.string.addVoices_downloading)?.format(downloadProgressPercent)
        }
    }

    /**
     * Picks one of four looks from isDownloaded, isBeingDownloaded and downloadable. These are
     * installed (trash icon, enabled, title marked installed), downloading (download icon,
     * disabled), downloadable (download icon, enabled) and not downloadable (info icon, enabled).
     */
    fun updateDownloadRemoveButton() {
        if (isDownloaded && downloadable) {
            holder?.voiceTitle?.text = "${voice.name}, $voiceSize MB (${holder?.itemView?.context?.getString(R.string.addVoices_voice_installed)})"
            holder?.downloadEraseButton?.apply {
                setImageResource(R.drawable.svg_trashwhite)
                contentDescription = holder?.itemView?.context?.getText(R.string.general_delete)
                isEnabled = true
            }
            // If TalkBack focus is on the sample button when the voice becomes installed, the
            // row's main layout is passed to TalkBackUtils.sendFocusWithDelay.
            if (holder?.sampleButton?.isAccessibilityFocused == true) {
                holder?.mainLayout?.let { TalkBackUtils.sendFocusWithDelay(it) }
            }
            // RensaVio voices never show a sample button in any state.
            holder?.sampleButton?.setVisible(!voice.rensaVio)
        } else if (isBeingDownloaded && downloadable) {
            holder?.voiceTitle?.text = "${voice.name}, $voiceSize MB"
            holder?.downloadEraseButton?.apply {
                setImageResource(R.drawable.svg_download)
                contentDescription = holder?.itemView?.context?.getText(R.string.addVoices_download_info)
                isEnabled = false
            }
            holder?.sampleButton?.setVisible(!voice.rensaVio)
        } else {
            if (downloadable) {
                holder?.voiceTitle?.text = "${voice.name}, $voiceSize MB"
                holder?.downloadEraseButton?.apply {
                    setImageResource(R.drawable.svg_download)
                    contentDescription = holder?.itemView?.context?.getText(R.string.addVoices_download_voice)
                    isEnabled = true
                }
                holder?.sampleButton?.setVisible(!voice.rensaVio)
            } else {
                holder?.voiceTitle?.text = "${voice.name}, $voiceSize MB"
                holder?.downloadEraseButton?.apply {
                    setImageResource(R.drawable.svg_infolarge)
                    contentDescription = holder?.itemView?.context?.getText(R.string.general_library_info_button)
                    isEnabled = true
                }
                holder?.sampleButton?.setVisible(!voice.rensaVio)
            }
        }
        // This is recorded before the lock below is applied. Capturing it afterwards would make
        // lockButton(false) restore a disabled button.
        lockStatus = holder?.downloadEraseButton?.isEnabled ?: false

        if (isLocked) {
            holder?.downloadEraseButton?.isEnabled = false
        }
    }

    fun updateSampleButton() {
        // The RensaVio check comes first, so isPlayingSample has no effect for those voices.
        if (voice.rensaVio) {
            holder?.sampleButton?.hide()
        } else if (isPlayingSample) {
            holder?.sampleButton?.show()
            holder?.sampleButton?.setImageResource(R.drawable.svg_pause)
            holder?.sampleButton?.contentDescription = holder?.itemView?.context?.getText(R.string.reader_pause_button)
        } else {
            holder?.sampleButton?.show()
            holder?.sampleButton?.setImageResource(R.drawable.svg_play)
            holder?.sampleButton?.contentDescription = holder?.itemView?.context?.getText(R.string.reader_play_button)
        }
    }

    /**
     * Looks up each row view once per inflated view. boundItem is the item that last bound this
     * holder, and onBind uses it to detach that item.
     */
    class Holder(v: View) : RecyclerView.ViewHolder(v) {
        var boundItem: AddVoiceItemAdapter? = null
        val mainLayout: LinearLayout = v.findViewById(R.id.add_voice_main_layout)
        val voiceTitle: TextView = v.findViewById(R.id.voice_title)
        val voiceBrand: TextView = v.findViewById(R.id.voice_brand)
        val downloadEraseButton: ImageButton = v.findViewById(R.id.voice_download_erase_button)
        val sampleButton: ImageButton = v.findViewById(R.id.voice_sample_play_stop_button)
        val voiceDownloadingLayout: LinearLayout = v.findViewById(R.id.voice_download_progrogress_layout)
        val voiceDownloadProgress: ProgressBar = v.findViewById(R.id.add_voice_downloading_progress)
        val voiceDownloadProgressText: TextView = v.findViewById(R.id.add_new_voice_downloading)
    }
}
