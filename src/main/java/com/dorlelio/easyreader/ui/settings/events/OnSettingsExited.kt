/*
 * Reports that settings closed, and whether anything changed.
 */
package com.dorlelio.easyreader.ui.settings.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnSettingsExited constructor(val isDirty: Boolean) : EventBus.Event
