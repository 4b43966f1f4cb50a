/*
 * Field-free EventBus event; subscribers react to its class alone.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressBackEvent : EventBus.Event
