/*
 * Turns notification button broadcasts into playback commands on the foreground service. Each
 * action string in the companion object has its own NotificationListener receiver. register
 * attaches all five receivers to a Context and unregister detaches them, so the two calls must be
 * paired on the same Context. Every listener switches the reader service to lock-screen navigation
 * mode, runs its action, then restores the mode it found. The close action does nothing until
 * closeCallback has been assigned.
 */
package com.dorlelio.easyreader.ui.book_reader.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.service.ForegroundService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import com.dorlelio.easyreader.utils.ReaderAPI
import com.dorlelio.easyreader.utils.SDKUtils

class NotificationReceiverController(val readerService: ReaderService, readerSettingsStorage: ReaderSettingsStorage, bottomButtonsController: BottomButtonsController, mainActivity: MainActivity) {

    val TAG = "NotificationReceiverController"
    var bottomButtonsControllerInstance: BottomButtonsController? = bottomButtonsController
    var mainActivityInstance: MainActivity? = mainActivity
    /**
     * Read once, at construction. reInit does not refresh it, and if it is null the previous,
     * next, play/stop and stop listeners do nothing.
     */
    var foregroundService: ForegroundService? = mainActivity.getForegroundService()
    var previousListener = NotificationListener {
        foregroundService?.previous(readerSettingsStorage.navigationMode)
    }
    var nextListener = NotificationListener {
        foregroundService?.next(readerSettingsStorage.navigationMode)
    }
    var playPauseListener = NotificationListener {
        // When the service is playing this stops it; otherwise, including when the service is
        // null, it tries to play.
        if (foregroundService?.isPlaying == true) {
            foregroundService?.stop()
        } else {
            foregroundService?.play()
        }
    }
    var stopListener = NotificationListener {
        foregroundService?.stop()
    }
    private var closeListener = NotificationListener {
        // Without this check, a close broadcast that arrives before closeCallback is set would
        // throw UninitializedPropertyAccessException.
        if (::closeCallback.isInitialized) {
            closeCallback.invoke()
        }
    }

    /**
     * The class is inner so that onReceive can reach readerService to swap the navigation mode
     * around the action.
     */
    inner class NotificationListener(val action: () -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Run the action in lock screen navigation mode, then restore the previous mode
            val oldMode = readerService.currentMode
            readerService.initiateSetCurrentMode(ReaderAPI.NavMode.nav_LockScreen)
            action.invoke()
            readerService.initiateSetCurrentMode(oldMode)
        }
    }

    fun register(ctx: Context) {
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the overload
        // without flags. The flag means these receivers only get broadcasts from this app.
        if (SDKUtils.isBelowAPI(Build.VERSION_CODES.TIRAMISU)) {
            ctx.registerReceiver(previousListener, IntentFilter(NOTIFICATION_ACTION_PREVIOUS))
            ctx.registerReceiver(nextListener, IntentFilter(NOTIFICATION_ACTION_NEXT))
            ctx.registerReceiver(playPauseListener, IntentFilter(NOTIFICATION_ACTION_PLAY_STOP))
            ctx.registerReceiver(stopListener, IntentFilter(NOTIFICATION_ACTION_STOP))
            ctx.registerReceiver(closeListener, IntentFilter(NOTIFICATION_ACTION_CLOSE))
        } else {
            ctx.registerReceiver(previousListener, IntentFilter(NOTIFICATION_ACTION_PREVIOUS), Context.RECEIVER_NOT_EXPORTED)
            ctx.registerReceiver(nextListener, IntentFilter(NOTIFICATION_ACTION_NEXT), Context.RECEIVER_NOT_EXPORTED)
            ctx.registerReceiver(playPauseListener, IntentFilter(NOTIFICATION_ACTION_PLAY_STOP), Context.RECEIVER_NOT_EXPORTED)
            ctx.registerReceiver(stopListener, IntentFilter(NOTIFICATION_ACTION_STOP), Context.RECEIVER_NOT_EXPORTED)
            ctx.registerReceiver(closeListener, IntentFilter(NOTIFICATION_ACTION_CLOSE), Context.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must only follow a successful register.
     */
    fun unregister(ctx: Context) {
        ctx.unregisterReceiver(previousListener)
        ctx.unregisterReceiver(nextListener)
        ctx.unregisterReceiver(playPauseListener)
        ctx.unregisterReceiver(stopListener)
        ctx.unregisterReceiver(closeListener)
    }

    companion object {
        /**
         * To reach the matching listener, a broadcast must carry exactly one of these action
         * strings.
         */
        const val NOTIFICATION_ACTION_PREVIOUS = "notification_action_previous"
        const val NOTIFICATION_ACTION_NEXT = "notification_action_next"
        const val NOTIFICATION_ACTION_PLAY_STOP = "notification_action_play_stop"
        const val NOTIFICATION_ACTION_STOP = "notification_action_stop"
        const val NOTIFICATION_ACTION_CLOSE = "notification_action_close"
    }

    /**
     * Only the stored controller and activity references are swapped; foregroundService and the
     * listeners stay as they were built.
     */
    fun reInit(bottomButtonsController: BottomButtonsController, mainActivity: MainActivity) {
        bottomButtonsControllerInstance = bottomButtonsController
        mainActivityInstance = mainActivity
    }

    /**
     * Called by the close listener; it must be assigned before a close broadcast can have any
     * effect.
     */
    lateinit var closeCallback: () -> Unit
}
