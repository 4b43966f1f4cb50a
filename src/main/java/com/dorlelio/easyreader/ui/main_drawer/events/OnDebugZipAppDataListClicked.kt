/*
 * EventBus event carrying the index picked from the debug archive dialog list.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnDebugZipAppDataListClicked(
        menuItem: Int
) : EventBus.Event {
    val menuItem = menuItem
}
