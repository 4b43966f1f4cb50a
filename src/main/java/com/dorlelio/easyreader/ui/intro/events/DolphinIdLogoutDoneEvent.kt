/*
 * An EventBus.Event type that has no fields, so its class is its only information.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.easyreader.eventbus.EventBus

class DolphinIdLogoutDoneEvent : EventBus.Event
