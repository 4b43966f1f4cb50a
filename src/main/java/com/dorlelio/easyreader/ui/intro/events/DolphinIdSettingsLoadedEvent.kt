/*
 * Event carrying loaded account settings; a null value shows a failure dialog in
 * AccountController.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.dolphinidlib.data.Settings
import com.dorlelio.easyreader.eventbus.EventBus

class DolphinIdSettingsLoadedEvent(val settings: Settings?) : EventBus.Event
