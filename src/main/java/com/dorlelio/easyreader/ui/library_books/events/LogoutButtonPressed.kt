/*
 * An EventBus.Event that pairs a cpId string with a LoginService.LoginReason.
 */
package com.dorlelio.easyreader.ui.library_books.events

import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.service.LoginService

class LogoutButtonPressed(val cpId: String, val loginReason: LoginService.LoginReason) : EventBus.Event
