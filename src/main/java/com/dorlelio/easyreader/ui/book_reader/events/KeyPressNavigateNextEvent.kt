/*
 * Payload-free EventBus event; receivers react only to this type.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressNavigateNextEvent : EventBus.Event
