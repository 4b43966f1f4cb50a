/*
 * Event whose fromLogin flag is a var, so receivers may change it.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnReloadedContentProviders(var fromLogin: Boolean) : EventBus.Event
