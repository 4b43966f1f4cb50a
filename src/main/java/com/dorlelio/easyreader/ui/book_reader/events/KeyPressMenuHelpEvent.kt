/*
 * EventBus event without fields; subscribers distinguish it by class only.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressMenuHelpEvent : EventBus.Event
