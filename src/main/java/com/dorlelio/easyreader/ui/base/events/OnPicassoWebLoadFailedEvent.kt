package com.dorlelio.easyreader.ui.base.events

import com.dorlelio.easyreader.eventbus.EventBus

/**
 * EventBus event carrying the web thumbnail path that Picasso failed to load.
 */
class OnPicassoWebLoadFailedEvent(val thumbnailPath: String) : EventBus.Event
