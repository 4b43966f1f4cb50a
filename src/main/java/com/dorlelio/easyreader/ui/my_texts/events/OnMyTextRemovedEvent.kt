/*
 * Carries a removed MyText and its textNr as an EventBus event.
 */
package com.dorlelio.easyreader.ui.my_texts.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.MyText

class OnMyTextRemovedEvent(val textNr: Int, val myText: MyText) : EventBus.Event
