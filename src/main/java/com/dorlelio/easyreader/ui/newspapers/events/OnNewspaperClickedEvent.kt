package com.dorlelio.easyreader.ui.newspapers.events

import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.eventbus.EventBus

/**
 * User clicked on a magazine to open.
 *
 * @property clickedMagazine The magazine the user clicked to open
 */
class OnNewspaperClickedEvent(val clickedMagazine: Magazine) : EventBus.Event
