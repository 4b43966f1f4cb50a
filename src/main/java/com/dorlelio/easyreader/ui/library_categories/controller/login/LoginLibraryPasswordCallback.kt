/*
 * Stores the synced password for one provider in the ref it shares with the username callback. It
 * then calls bindViewsDone, which prefills the login fields once both callbacks have finished;
 * valid is not read.
 */
package com.dorlelio.easyreader.ui.library_categories.controller.login

import com.dorlelio.easyreader.service.DataSyncService

import kotlin.jvm.internal.Ref

class LoginLibraryPasswordCallback(params: Map<String, String?>, private val password: Ref.ObjectRef<String>, private val bothDone: Ref.BooleanRef, private val username: Ref.ObjectRef<String>, private val controller: LoginLibraryController, id: String) : DataSyncService.DataSyncCallback(id, params) {

    override fun onComplete(valid: Boolean, newValue: String) {
        password.element = newValue
        LoginLibraryController.bindViewsDone(bothDone, username, password, controller)
    }
}
