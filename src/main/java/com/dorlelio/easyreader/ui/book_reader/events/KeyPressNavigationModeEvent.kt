/*
 * Field-free EventBus event; subscribers identify it only by class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressNavigationModeEvent : EventBus.Event
