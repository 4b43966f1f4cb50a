/*
 * An EventBus.Event type that has no fields, so its class is its only information.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnShareLibraryLeftGroupEvent : EventBus.Event
