/*
 * EventBus event holding nothing; receivers match it by class only.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class KeyPressDecreaseSpeedEvent : EventBus.Event
