/*
 * Bus event that carries a view string and a dismissIcon flag.
 */
package com.dorlelio.easyreader.ui.web

import com.dorlelio.easyreader.eventbus.EventBus

class OnAiChatFinishedEvent(val view: String, val dismissIcon: Boolean) : EventBus.Event
