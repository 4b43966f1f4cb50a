/*
 * Event that wraps a Play Billing Purchase so it can travel over EventBus.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings.events

import com.android.billingclient.api.Purchase
import com.dorlelio.easyreader.eventbus.EventBus

class PurchaseEvent(val purchase: Purchase) : EventBus.Event
