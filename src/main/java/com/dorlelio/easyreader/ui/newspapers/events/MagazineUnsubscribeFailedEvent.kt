/*
 * Payload-free EventBus event whose type alone signals a failed magazine unsubscribe.
 */
package com.dorlelio.easyreader.ui.newspapers.events

import com.dorlelio.easyreader.eventbus.EventBus

class MagazineUnsubscribeFailedEvent : EventBus.Event
