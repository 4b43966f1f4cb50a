/*
 * An EventBus event with no data; receivers learn only that it was posted.
 */
package com.dorlelio.easyreader.service.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnBillingConnectionEstablishedEvent : EventBus.Event
