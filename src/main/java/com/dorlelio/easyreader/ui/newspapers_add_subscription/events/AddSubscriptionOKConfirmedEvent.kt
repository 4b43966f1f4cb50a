/*
 * Payload-free event that the controller posts after the subscribed dialog is confirmed.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription.events

import com.dorlelio.easyreader.eventbus.EventBus

class AddSubscriptionOKConfirmedEvent : EventBus.Event
