/*
 * Marker event without data for cancelling the combo box selection.
 */
package com.dorlelio.easyreader.ui.book_meta_info.events

import com.dorlelio.easyreader.eventbus.EventBus

class MessageComboBoxSelectionCancelEvent : EventBus.Event
