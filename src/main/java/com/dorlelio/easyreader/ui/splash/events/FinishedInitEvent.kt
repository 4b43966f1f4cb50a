package com.dorlelio.easyreader.ui.splash.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * Empty because event only acts as notification.
 */
class FinishedInitEvent : EventBus.Event
