/*
 * EventBus event carrying a library name and a cpID to its subscribers.
 */
package com.dorlelio.easyreader.ui.base.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnStateLoggedInOrLoginNotRequiredEvent(val libraryName: String, val cpID: String) : EventBus.Event
