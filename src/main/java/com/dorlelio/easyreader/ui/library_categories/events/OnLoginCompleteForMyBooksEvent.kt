/*
 * EventBus event whose single flag reports whether the login for my books ended logged in.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnLoginCompleteForMyBooksEvent(val loggedIn: Boolean) : EventBus.Event
