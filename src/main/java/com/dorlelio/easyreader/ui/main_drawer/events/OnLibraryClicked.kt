/*
 * Event carrying a library's name, its cpId and a LoginService.LoginReason to EventBus
 * subscribers.
 */
package com.dorlelio.easyreader.ui.main_drawer.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.service.LoginService

class OnLibraryClicked(
    val libraryName: String,
    val cpId: String,
    val loginReason: LoginService.LoginReason,
) : EventBus.Event
