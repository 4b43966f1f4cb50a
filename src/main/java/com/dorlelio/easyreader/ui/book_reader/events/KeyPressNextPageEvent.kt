/*
 * Empty EventBus event type; its class is all it carries.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressNextPageEvent : EventBus.Event
