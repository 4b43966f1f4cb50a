/*
 * EventBus event with no data; handlers tell it apart by type.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressAudioSettingsEvent : EventBus.Event
