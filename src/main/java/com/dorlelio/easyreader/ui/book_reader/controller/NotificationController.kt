/*
 * Builds and reposts an ongoing reader notification from two cached RemoteViews: a compact layout,
 * and an expanded layout that adds reading progress, audio time and a seek bar. initNotification
 * posts a notification at once with a bundled drawable, then asks Picasso for the content's
 * thumbnail and posts again when it arrives. The later calls (playingStateChanged,
 * updateProgressBar, updateCloseButton, stop) edit those cached views in place and rebuild from
 * them through the no-argument getNotification, so they only change views that an earlier full
 * build created. reInit drops the views so the next initNotification builds them for new content.
 * Every post passes through notify, which stops posting once neverEverCreateANotificationAgain is
 * set.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.flip
import com.dorlelio.easyreader.extensions.getAuthor
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.PicassoUtils
import com.dorlelio.easyreader.utils.SDKUtils
import com.dorlelio.easyreader.utils.Utils

class NotificationController(val ctx: Context, var readerContent: ReaderContent) {

    /**
     * Compact layout. getComplexNotificationView creates it on the first full build and reuses it
     * afterwards; it is null before that and after reInit.
     */
    var remoteViews: RemoteViews? = null
    /**
     * Expanded layout. getBigContentView creates it lazily; besides the base controls it holds the
     * percent text, the audio time, the seek bar and the close button.
     */
    var bigContentView: RemoteViews? = null
    /**
     * Last reading progress bound to the expanded view. The seek bar reads it as a fraction of 1
     * (0.25 becomes 25 of 100), and updateProgressBar compares new values against it to skip
     * reposts.
     */
    var readingProgress = 0.0
    /**
     * Audio position in seconds. When it is exactly 0.0, the time label is set to GONE.
     */
    var audioPosInSecs = 0.0
    /**
     * Once true, notify drops every post; the cached views are still edited, but nothing reaches
     * the system.
     */
    var neverEverCreateANotificationAgain = false
    /**
     * Read by both bind methods. When false, the close button becomes INVISIBLE, so it keeps its
     * space in the layout.
     */
    var showCloseButton = true

    /**
     * Records progress before building so later updates can compare against it. The first post
     * uses the default image; loadThumbnailIfPresent may post again with the real one.
     */
    fun initNotification(isPlaying: Boolean, readingProgress: Double, audioProgress: Double) {
        this.readingProgress = readingProgress
        this.audioPosInSecs = audioProgress
        val notification = getNotification(null, isPlaying, readingProgress, audioProgress)
        notify(notification)
        loadThumbnailIfPresent(isPlaying, readingProgress, audioProgress)
    }

    /**
     * Does nothing for content without a thumbnail. Load failures and placeholders are ignored, so
     * the default image stays in place.
     */
    private fun loadThumbnailIfPresent(isServicePlaying: Boolean, readingProgress: Double, audioPosInSecs: Double) {
        if (readerContent.hasThumbnail()) {
            val picassoTarget = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    // Cached views are not rebuilt by getNotification, so its bitmap argument has
                    // no effect once they exist; the image must be set on both views directly.
                    remoteViews?.setImageViewBitmap(R.id.imagenotileft, bitmap)
                    bigContentView?.setImageViewBitmap(R.id.imagenotileft, bitmap)
                    val notification = getNotification(bitmap, isServicePlaying, readingProgress, audioPosInSecs)
                    notify(notification)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
            }
            PicassoUtils.loadBookOrMagazineImageWithPlaceholder(readerContent, picassoTarget, ctx)
        }
    }

    private fun notify(notification: Notification) {
        // Checked on every post, including the asynchronous one from the thumbnail callback.
        if (neverEverCreateANotificationAgain) {
            return
        }
        NotificationUtils.showNotification(ctx, notification)
    }

    private fun addFlagsToNotification(notification: Notification) {
        // Makes the notification ongoing and immune to "clear all", so the user cannot dismiss it
        // by swiping or clearing.
        notification.flags =
            notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
    }

    /**
     * Full build. With no bitmap, it converts svg_menubooks to a bitmap and passes it through flip
     * with Utils.isRTL. Only the first call creates the cached views; later calls reuse them, so
     * the bitmap, play state and progress arguments then change nothing.
     */
    fun getNotification(optionalBitmap: Bitmap?, isPlaying: Boolean, readingProgress: Double, audioProgress: Double): Notification {
        val bitmapOfPicture = optionalBitmap
            ?: AppCompatResources.getDrawable(ctx, R.drawable.svg_menubooks)?.toBitmap()?.flip(Utils.isRTL)
        val notificationBuilder = getNotificationBuilder(bitmapOfPicture, isPlaying)
        notificationBuilder.setCustomBigContentView(
            getBigContentView(
                bitmapOfPicture,
                isPlaying,
                readingProgress,
                audioProgress
            )
        )
        // The flags go on the built Notification object, not on the builder, so they must be added
        // after build.
        val notification = notificationBuilder.build()
        addFlagsToNotification(notification)
        return notification
    }

    /**
     * Rebuilds from the cached views exactly as they stand, with no rebinding. Callers edit the
     * views first and then call this.
     */
    private fun getNotification(): Notification {
        val notificationBuilder = getNotificationBuilder()
        notificationBuilder.setCustomBigContentView(bigContentView)
        val notification = notificationBuilder.build()
        addFlagsToNotification(notification)
        return notification
    }

    /**
     * The compact view is created from these arguments only when none is cached yet.
     */
    private fun getNotificationBuilder(bitmap: Bitmap?, isServicePlaying: Boolean): NotificationCompat.Builder =
        getNotificationCommonConfigBuilder().setContent(getComplexNotificationView(bitmap, isServicePlaying))

    private fun getNotificationBuilder(): NotificationCompat.Builder =
        getNotificationCommonConfigBuilder().setContent(remoteViews)

    /**
     * Shared setup: tapping the notification opens MainActivity in a new task. The fixed request
     * code 1001 with FLAG_UPDATE_CURRENT makes each build reuse and refresh the same
     * PendingIntent.
     */
    private fun getNotificationCommonConfigBuilder(): NotificationCompat.Builder {
        val resultIntent = Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // FLAG_IMMUTABLE is only passed from API 23 (M) onward.
        val resultPendingIntent = if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.M))
            PendingIntent.getActivity(
                ctx,
                1001,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        else
            PendingIntent.getActivity(
                ctx,
                1001,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        // Notification channels exist only from Android O, so the builder is given the SERVICE
        // channel ID only on O and later.
        return if (SDKUtils.isBelowAPI(Build.VERSION_CODES.O)) {
            NotificationCompat.Builder(ctx)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable._notification_small_icon)
                .setContentIntent(resultPendingIntent)
        } else {
            NotificationCompat.Builder(ctx, Constants.NotificationChannels.SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable._notification_small_icon)
                .setContentIntent(resultPendingIntent)
        }
    }

    /**
     * Swaps the icon and accessibility text on both cached views (pause while playing, play
     * otherwise), then reposts without rebinding anything else.
     */
    fun playingStateChanged(isPlaying: Boolean) {
        val buttonIcon = if (isPlaying) R.drawable.svg_pause else R.drawable.svg_play
        remoteViews?.setImageViewResource(R.id.notification_play_pause_button, buttonIcon)
        bigContentView?.setImageViewResource(R.id.notification_play_pause_button, buttonIcon)

        val contentDescriptionRes = if (isPlaying) R.string.reader_pause_button else R.string.reader_play_button
        val contentDescription = EasyReaderApp.getAppContext().getString(contentDescriptionRes)

        remoteViews?.setContentDescription(R.id.notification_play_pause_button, contentDescription)
        bigContentView?.setContentDescription(R.id.notification_play_pause_button, contentDescription)

        val notification = getNotification()
        notify(notification)
    }

    /**
     * Acts only when the expanded view exists and reading progress actually changed, using exact
     * Double equality. For example, after (0.5, 3.0), a call with (0.5, 10.0) returns early, so
     * the audio time stays at 3 seconds.
     */
    fun updateProgressBar(readingProgress: Double, audioPosInSecs: Double) {
        bigContentView?.let {
            if (readingProgress == this.readingProgress) {
                return
            }
            this.readingProgress = readingProgress
            this.audioPosInSecs = audioPosInSecs
            bigContentView =
                bindInfoForExtendedView(
                    it,
                    this.readingProgress,
                    audioPosInSecs
                )
            val notification = getNotification()
            notify(notification)
        }
    }

    /**
     * Rebinds both cached views so the new close-button visibility applies. The compact view gets
     * a null bitmap, which leaves its current image untouched.
     */
    fun updateCloseButton(isPlaying: Boolean, showCloseButton: Boolean) {
        this.showCloseButton = showCloseButton
        remoteViews = remoteViews?.let { bindInfoForBaseView(it, null, isPlaying) }
        bigContentView = bigContentView?.let { bindInfoForExtendedView(it, readingProgress, audioPosInSecs) }
        val notification = getNotification()
        notify(notification)
    }

    /**
     * send throws CanceledException if the PendingIntent was cancelled; in that case the play icon
     * is not restored.
     */
    @Throws(PendingIntent.CanceledException::class)
    fun stop() {
        // Action-only broadcast with request code 0, using the same flag choice as the other
        // PendingIntents.
        val i = Intent("notification_action_stop")
        val stopFlags = if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.M))
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else
            PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getBroadcast(ctx, 0, i, stopFlags)
        pendingIntent.send()
        // Afterwards, the notification shows the play icon whatever the receiver does with the
        // broadcast.
        playingStateChanged(false)
    }

    /**
     * Binds only the expanded-view items; the title, buttons and image come from
     * bindInfoForBaseView. Both the text and the visibility of the close button are set here.
     */
    private fun bindInfoForExtendedView(
        extendedView: RemoteViews,
        readingProgress: Double,
        audioPosInSecs: Double
    ): RemoteViews {
        extendedView.setTextViewText(
            R.id.notification_bigview_percent,
            ReaderContent.constructProgressPercentText(readingProgress.toString())
        )
        // The time text is still set while the label is hidden, so it is already correct when a
        // nonzero position later shows it.
        val isAudioVisible = if (audioPosInSecs == 0.toDouble()) View.GONE else View.VISIBLE
        extendedView.setViewVisibility(R.id.notification_bigview_time, isAudioVisible)
        extendedView.setTextViewText(
            R.id.notification_bigview_time,
            ReaderContent.constructProgressAudioText(audioPosInSecs.toString(), false)
        )
        // The bar runs from 0 to 100 and is determinate. Progress is truncated, not rounded: 0.257
        // gives 25.7, which becomes 25.
        extendedView.setProgressBar(
            R.id.notification_seekbar,
            100,
            (readingProgress * 100.0).toInt(),
            false
        )

        val closeButtonVisibility = if (showCloseButton) View.VISIBLE else View.INVISIBLE
        extendedView.setViewVisibility(R.id.notification_close_button, closeButtonVisibility)
        return extendedView
    }

    /**
     * Base binding shared by both layouts. A null bitmap skips the image so the previous one
     * remains. The author is shown only for books, and book is assumed non-null whenever isBook is
     * true.
     */
    private fun bindInfoForBaseView(view: RemoteViews, bitmap: Bitmap?, isServicePlaying: Boolean): RemoteViews {
        view.setTextViewText(R.id.title, readerContent.title)
        val author = if (readerContent.isBook) readerContent.book!!.getAuthor() else ""
        view.setTextViewText(R.id.author, author)
        bitmap?.let { view.setImageViewBitmap(R.id.imagenotileft, it) }

        val buttonIcon = if (isServicePlaying) R.drawable.svg_pause else R.drawable.svg_play
        view.setImageViewResource(R.id.notification_play_pause_button, buttonIcon)

        val contentDescriptionRes = if (isServicePlaying) R.string.reader_pause_button else R.string.reader_play_button
        val contentDescription = EasyReaderApp.getAppContext().getString(contentDescriptionRes)

        view.setContentDescription(R.id.notification_play_pause_button, contentDescription)

        // All four buttons use request code 0, but their actions differ, so each gets its own
        // PendingIntent rather than overwriting another.
        val previousIntent = Intent("notification_action_previous")
        val previousPendingIntent: PendingIntent? =
            if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.M)) {
                PendingIntent.getBroadcast(
                    ctx,
                    0,
                    previousIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    ctx,
                    0,
                    previousIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        view.setOnClickPendingIntent(R.id.notification_previous_button, previousPendingIntent)

        val nextIntent = Intent("notification_action_next")
        val nextPendingIntent: PendingIntent? = if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.M)) {
            PendingIntent.getBroadcast(
                ctx,
                0,
                nextIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                ctx,
                0,
                nextIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        view.setOnClickPendingIntent(R.id.notification_next_button, nextPendingIntent)

        // The same broadcast serves as the toggle whether the icon shows play or pause.
        val playStopIntent = Intent("notification_action_play_stop")
        val playStopPendingIntent: PendingIntent? = if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.M)) {
            PendingIntent.getBroadcast(
                ctx,
                0,
                playStopIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                ctx,
                0,
                playStopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        view.setOnClickPendingIntent(R.id.notification_play_pause_button, playStopPendingIntent)

        val closeIntent = Intent("notification_action_close")
        val closePendingIntent: PendingIntent? = if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.M)) {
            PendingIntent.getBroadcast(
                ctx,
                0,
                closeIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                ctx,
                0,
                closeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        view.setOnClickPendingIntent(R.id.notification_close_button, closePendingIntent)

        val closeButtonVisibility = if (showCloseButton) View.VISIBLE else View.INVISIBLE
        view.setViewVisibility(R.id.notification_close_button, closeButtonVisibility)
        return view
    }

    /**
     * Inflates the compact layout from the app package and applies the base binding.
     */
    private fun createComplexNotificationView(bitmap: Bitmap?, isServicePlaying: Boolean): RemoteViews {
        val complexView = RemoteViews(ctx.packageName, R.layout.custom_notification_layout)
        return bindInfoForBaseView(complexView, bitmap, isServicePlaying)
    }

    private fun createComplexNotificationExpandedView(
        bitmap: Bitmap?,
        isServicePlaying: Boolean,
        readingProgress: Double,
        audioPosInSecs: Double
    ): RemoteViews {
        // The expanded layout carries the base controls as well as the progress items, so it is
        // bound with both.
        val extendedNotificationView = RemoteViews(ctx.packageName, R.layout.custom_notification_big_view)
        var extendedViewWithBaseConfig = bindInfoForBaseView(extendedNotificationView, bitmap, isServicePlaying)
        extendedViewWithBaseConfig =
            bindInfoForExtendedView(
                extendedViewWithBaseConfig,
                readingProgress,
                audioPosInSecs
            )
        return bindInfoForBaseView(extendedViewWithBaseConfig, bitmap, isServicePlaying)
    }

    private fun getBigContentView(
        bitmap: Bitmap?,
        isServicePlaying: Boolean,
        readingProgress: Double,
        audioPosInSecs: Double
    ): RemoteViews? {
        // Only the first call creates the view; the arguments of later calls are ignored.
        if (bigContentView == null) {
            bigContentView =
                createComplexNotificationExpandedView(
                    bitmap,
                    isServicePlaying,
                    readingProgress,
                    audioPosInSecs
                )
        }
        return bigContentView
    }

    private fun getComplexNotificationView(bitmap: Bitmap?, isServiceRunning: Boolean): RemoteViews? {
        // Created once; the bitmap and play state passed on later calls do not reach it.
        if (remoteViews == null) {
            remoteViews = createComplexNotificationView(bitmap, isServiceRunning)
        }
        return remoteViews
    }

    /**
     * Clears both cached views and the reading progress, so the next full build binds the new
     * content. audioPosInSecs and showCloseButton keep their values, and nothing is posted until
     * initNotification runs.
     */
    fun reInit(readerContent: ReaderContent) {
        bigContentView = null
        remoteViews = null
        this.readerContent = readerContent
        readingProgress = 0.0
    }
}
