/*
 * EventBus event that carries a library name and a cpId string.
 */
package com.dorlelio.easyreader.ui.manage_libraries.events

import com.dorlelio.easyreader.eventbus.EventBus

class OnLibraryInManageLibrariesClicked(
        val libraryName: String,
        val cpId: String
) : EventBus.Event
