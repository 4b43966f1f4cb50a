/*
 * EventBus event carrying the magazine whose unsubscribe succeeded.
 */
package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

class MagazineUnsubscribeSuccessEvent(
	val unsubscribedMagazine: Magazine
) : EventBus.Event
