/*
 * EventBus event carrying no data; its type is the signal.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressNavigationEvent : EventBus.Event
