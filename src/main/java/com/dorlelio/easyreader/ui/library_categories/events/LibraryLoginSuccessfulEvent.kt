/*
 * EventBus event with no fields, whose type alone signals a successful library login.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

class LibraryLoginSuccessfulEvent : EventBus.Event
