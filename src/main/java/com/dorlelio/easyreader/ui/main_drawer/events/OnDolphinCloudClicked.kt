/*
 * An EventBus.Event type that has no fields, so its class is its only information.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnDolphinCloudClicked : EventBus.Event
