/*
 * Event with no payload, so subscribers can react only to its type.
 */
package com.dorlelio.easyreader.ui.common.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnContentProvidersInPersistentChanged : EventBus.Event
