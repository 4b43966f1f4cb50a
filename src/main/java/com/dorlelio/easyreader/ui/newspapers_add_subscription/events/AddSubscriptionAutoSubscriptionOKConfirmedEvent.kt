/*
 * Event type with no data, posted through the app's EventBus.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.events

import com.dorlelio.easyreader.eventbus.EventBus

class AddSubscriptionAutoSubscriptionOKConfirmedEvent : EventBus.Event
