/*
 * Empty EventBus event; its class is the only information it carries.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class InitVocalizerTTSFinishedEvent : EventBus.Event
