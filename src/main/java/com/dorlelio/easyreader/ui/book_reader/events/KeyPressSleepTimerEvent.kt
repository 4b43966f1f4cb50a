/*
 * Field-free EventBus event; receivers identify it solely by type.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressSleepTimerEvent : EventBus.Event
