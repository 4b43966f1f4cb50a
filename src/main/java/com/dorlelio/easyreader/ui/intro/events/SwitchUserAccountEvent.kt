/*
 * An event with no data, posted through the app's EventBus.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.easyreader.eventbus.EventBus

class SwitchUserAccountEvent : EventBus.Event
