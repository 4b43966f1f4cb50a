/*
 * Payload-free EventBus event; its type is the entire message.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressBookmarkEvent : EventBus.Event
