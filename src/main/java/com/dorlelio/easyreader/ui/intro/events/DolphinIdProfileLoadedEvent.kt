/*
 * Event carrying a loaded profile; receivers must handle a null profile.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.dolphinidlib.data.Profile
import com.dorlelio.easyreader.eventbus.EventBus

class DolphinIdProfileLoadedEvent(val profile: Profile?) : EventBus.Event
