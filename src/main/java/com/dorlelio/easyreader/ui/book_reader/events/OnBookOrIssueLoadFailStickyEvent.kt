/*
 * Data-free EventBus event; receivers react to this class name alone.
 */
package com.dorlelio.easyreader.ui.book_reader.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnBookOrIssueLoadFailStickyEvent : EventBus.Event
