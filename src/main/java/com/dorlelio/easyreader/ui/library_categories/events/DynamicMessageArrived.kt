/*
 * Event pairing a message text with a callback that takes a nullable String.
 */
package com.dorlelio.easyreader.ui.library_categories.events

import com.dorlelio.easyreader.eventbus.EventBus

class DynamicMessageArrived(val cb: (String?) -> Unit, val message: String) : EventBus.Event
