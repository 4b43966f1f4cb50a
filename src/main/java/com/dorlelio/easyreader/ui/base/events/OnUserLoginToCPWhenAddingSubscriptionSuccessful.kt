/*
 * EventBus event carrying a single cpID string to its subscribers.
 */
package com.dorlelio.easyreader.ui.base.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnUserLoginToCPWhenAddingSubscriptionSuccessful(val cpID: String) : EventBus.Event
