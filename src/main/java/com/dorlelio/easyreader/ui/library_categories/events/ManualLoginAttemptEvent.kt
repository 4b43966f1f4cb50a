/*
 * EventBus event with no fields, whose type alone marks a manual login attempt.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

class ManualLoginAttemptEvent : EventBus.Event
