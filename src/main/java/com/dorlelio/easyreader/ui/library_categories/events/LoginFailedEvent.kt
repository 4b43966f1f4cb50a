/*
 * EventBus event with no fields, whose type alone tells subscribers that a login failed.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

class LoginFailedEvent : EventBus.Event
