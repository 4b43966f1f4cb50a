/*
 * Signs the user out and resets stored account state in one call. It covers the external sign-in,
 * the stored profile and tokens, session flags, and a reader setting.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.LoginService

object AccountUtils {
    /** Call when logging out and/or removing user data */
    fun logoutAndClear(
        ctx: Context,
        sessionModel: SessionModel,
        persistentStorageModel: PersistentStorageModel,
        settingsStorage: ReaderSettingsStorage,
        loginService: LoginService,
    ) {
        // Google sign-out is skipped only for the Amazon flavor.
        if (BuildFlavor notSameAs BuildFlavorInterface.BuildFlavorEnum.Amazon) {
            OpenIdUtils.getGoogleSignInClient(ctx).signOut()
        }
        persistentStorageModel.dolphinIdProfile = null
        persistentStorageModel.setIsOrganisationUser(false)

        //Clear old tokens and logged in user details:
        DolphinID.API.logout(ctx)
        DolphinID.API.clearUserData(
            persistentStorageModel,
            sessionModel,
            loginService
        )

        // Invite and login fields are reset to empty strings and false, not null.
        sessionModel.setLoginQRAlert(false)
        sessionModel.inviteCode = ""
        sessionModel.doInviteCodeFlow = false
        sessionModel.basicAccount = ""
        sessionModel.inviteCodeLoginRefreshToken = ""

        settingsStorage.textSizeValue = 0

        // A missing contentProviders value is only reported to Crashlytics, and logout carries on.
        if (sessionModel.contentProviders == null) {
            ReportError.logExceptionToCrashlytics(NullPointerException("ContentProviders were unavailable at logout."))
        }

        sessionModel.setDolphinAccountRefreshed(false)
    }
}
