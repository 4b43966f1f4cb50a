/*
 * Connects to ForegroundService through a MediaBrowserCompat and, once connected, builds a
 * MediaControllerCompat from the session token to follow playback state. onCreate must run first
 * to start the connection. onConnected then registers the state callback, and onDestroy
 * unregisters it and disconnects. The only playback state kept is mCurrentState, switched between
 * the class's own playing and paused codes.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller

import android.content.ComponentName
import android.content.Context
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.dorlelio.easyreader.service.ForegroundService
import com.dorlelio.easyreader.utils.ReportError

class AudioHeadphonesController(val context: Context) {
    var mMediaBrowserCompat: MediaBrowserCompat? = null

    private var mMediaControllerCompat: MediaControllerCompat? = null
    /**
     * Starts at 0, the same value as STATE_PAUSED, so before any update it reads as paused.
     */
    private var mCurrentState: Int = 0
    private val STATE_PLAYING = 1
    private var STATE_PAUSED = 0

    fun onPlayClicked() {
    }



    fun onPauseClicked() {

    }

    fun onCreate() {
        mMediaBrowserCompat = MediaBrowserCompat(context, ComponentName(context, ForegroundService::class.java),
                mMediaBrowserCompatConnectionCallback, null)

        mMediaBrowserCompat!!.connect()

    }

    fun onDestroy() {
        // The ?. calls make onDestroy skip any part that was never created, such as a controller
        // when the connection never completed.
        mMediaControllerCompat?.unregisterCallback(mMediaControllerCompatCallback)
        mMediaBrowserCompat?.disconnect()
    }

    private val mMediaControllerCompatCallback = object : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)

            // A null state, or any state other than playing or paused, leaves mCurrentState
            // unchanged.
            when (state?.state) {
                PlaybackStateCompat.STATE_PLAYING -> mCurrentState = STATE_PLAYING
                PlaybackStateCompat.STATE_PAUSED -> mCurrentState = STATE_PAUSED
            }
        }
    }

    private val mMediaBrowserCompatConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            super.onConnected()
            try {
                // The !! relies on onCreate having set the browser before connecting. If building
                // the controller throws RemoteException, the error is reported and the controller
                // stays null.
                mMediaControllerCompat = MediaControllerCompat(context, mMediaBrowserCompat!!.sessionToken)
                mMediaControllerCompat?.registerCallback(mMediaControllerCompatCallback)
            } catch (e: RemoteException) {
                ReportError.logErrorAndExceptionToCrashlytics("remote Exception! in AudioHeadphonesController", e)
            }
        }

    }
}
