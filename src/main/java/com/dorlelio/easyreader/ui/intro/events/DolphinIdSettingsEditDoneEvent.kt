/*
 * An EventBus.Event type that carries a success flag together with the DolphinID.Settings it
 * refers to.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.utils.DolphinID

class DolphinIdSettingsEditDoneEvent(val success: Boolean,
                                     val settings: DolphinID.Settings) : EventBus.Event
