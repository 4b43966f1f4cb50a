/*
 * Payload-free EventBus event; its type alone is the signal.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnDebugZipAppDataClicked : EventBus.Event
