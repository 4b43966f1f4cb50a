/*
 * EventBus event holding no data; subscribers match on its class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressSearchEvent : EventBus.Event
