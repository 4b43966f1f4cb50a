/*
 * EventBus event whose only payload is the MyText it was built with.
 */
package com.dorlelio.easyreader.ui.my_texts.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.MyText

class OnMyTextTitleDialogEvent(val myText: MyText) : EventBus.Event
