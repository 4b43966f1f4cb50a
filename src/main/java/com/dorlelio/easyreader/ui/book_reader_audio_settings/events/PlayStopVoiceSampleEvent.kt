/*
 * EventBus event carrying a Context and the AddVoiceItemAdapter item whose voice sample should be
 * played or stopped.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import android.content.Context

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter.AddVoiceItemAdapter

class PlayStopVoiceSampleEvent(val ctx: Context, val item: AddVoiceItemAdapter) : EventBus.Event
