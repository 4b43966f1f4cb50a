/*
 * Empty EventBus event type; subscribers distinguish it only by class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressWhereAmIEvent : EventBus.Event
