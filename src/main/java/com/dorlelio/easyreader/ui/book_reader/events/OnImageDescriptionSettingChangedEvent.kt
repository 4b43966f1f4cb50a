/*
 * Empty EventBus event; handlers match it solely by its class.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnImageDescriptionSettingChangedEvent : EventBus.Event
