/*
 * Drives the account screen: it shows the stored or fetched profile email, opens the privacy
 * policy link, signs the user out after confirmation and toggles the newsletter flag in the
 * account settings. bindViews must run first to wire the listeners, and profile and settings
 * arrive later through the two event methods, which the host calls. The settings object received
 * by dolphinIdSettingsLoadedEvent is shared with the switch listener, which edits it in place.
 * onDestroy then compares that object with the stored copy to decide whether to save and upload
 * it.
 */
package com.dorlelio.easyreader.ui.help.controller

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.dorlelio.dolphinidlib.data.Settings
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.toBooleanLoose
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.intro.events.DolphinIdProfileLoadedEvent
import com.dorlelio.easyreader.ui.intro.events.DolphinIdSettingsLoadedEvent
import com.dorlelio.easyreader.ui.intro.events.DolphinIdLogoutDoneEvent
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.DolphinIdUtils
import com.dorlelio.easyreader.utils.OpenIdUtils
import org.greenrobot.eventbus.EventBus
import utils.DialogUtils

class AccountController(val rootView: View, val activity: Activity, val sessionModel: SessionModel, val persistentStorageModel: PersistentStorageModel) {
    private val TAG = AccountController::class.java.simpleName

    // Views
    private val switchEmail: SwitchCompat = rootView.findViewById(R.id.switch_email)
    private val buttonPrivacyPolicy: Button = rootView.findViewById(R.id.button_privacy_policy)
    private val buttonLogout: Button = rootView.findViewById(R.id.button_logout)
    private val textViewDolphinIDEmail = rootView.findViewById<TextView>(R.id.textview_dolphinid_email)

    // Settings
    private var currentSettings: Settings? = null

    // Dialogs
    private var spinner: MaterialDialog? = null

    fun bindViews() {
        // A cached profile shows the email at once; without one, a load is started and the email
        // is filled in when dolphinIdProfileLoadedEvent gets a profile.
        val profile = persistentStorageModel.getDolphinIdProfile()
        if (profile == null) {
            DolphinIdUtils.loadProfile(activity)
        } else {
            updateProfileText(profile.email)
        }

        buttonPrivacyPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dolphinPolicyUrl: String = rootView.resources.getString(R.string.url_dolphin_privacy)
                val dolphinPolicyUrlIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(dolphinPolicyUrl))
                rootView.context.startActivity(dolphinPolicyUrlIntent)
            }
        })
        // The switch edits the loaded settings, which onDestroy compares with the stored copy.
        switchEmail.setOnCheckedChangeListener { _, isChecked -> currentSettings?.mailchimpEnabled = if (isChecked) "1" else "0" }
        buttonLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                DialogUtils.Account.showDialogConfirmLogout(activity) {
                    // Google sign-out is skipped on the Amazon flavor, the stored profile is
                    // cleared whatever the logout call returns, and the logout event is posted
                    // only when that call returns true.
                    if (BuildFlavor.notSameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) {
                        OpenIdUtils.getGoogleSignInClient(activity).signOut()
                    }
                    persistentStorageModel.setDolphinIdProfile(null)
                    if (DolphinIdUtils.logout(activity)) {
                        EventBus.getDefault().post(DolphinIdLogoutDoneEvent())
                    }
                }
            }
        })
    }

    fun onDestroy() {
        // Fetch modified and local settings
        val settingsSync = currentSettings
        val settings: Settings? = persistentStorageModel.getDolphinIdSettings()

        // Check if settings have changed and if so update local settings and server.
        if (settingsSync != null) {
            // Both sides are compared as Gson JSON rather than by object equality; if nothing is
            // stored, toJson gives "null", which differs from any loaded settings, so they are
            // saved and sent.
            val localSettingsString = Gson().toJson(settings)
            val newSettingsString = Gson().toJson(settingsSync)
            if (localSettingsString != newSettingsString) {
                persistentStorageModel.setDolphinIdSettings(settingsSync)
                DolphinIdUtils.editSettings(activity, settingsSync)
            }
        }
    }

    // region Events

    /**
     * Saves the Profile from the event to persistentStorageModel, and updates the TextView containing the email.
     *
     * @param event The event containing the Profile
     */
    fun dolphinIdProfileLoadedEvent(event: DolphinIdProfileLoadedEvent) {
        // A null profile leaves both the stored profile and the shown email unchanged.
        event.profile?.let {
            persistentStorageModel.setDolphinIdProfile(it)
            Log.d(TAG, "Email loaded from server: ${it.email}")
            updateProfileText(it.email)
        }
    }

    /**
     * Saves the Dolphin Settings from the event to the persistentStorageModel and populates the email switch in the view.
     *
     * @param event The event containing the Settings.
     */
    fun dolphinIdSettingsLoadedEvent(event: DolphinIdSettingsLoadedEvent) {
        spinner?.dismiss()
        // currentSettings is assigned before the switch is set, so if the checked state changes,
        // the listener writes "1" or "0" into this same object.
        event.settings?.let {
            currentSettings = it
            sessionModel.setDolphinIdSettingsLoaded(true)
            persistentStorageModel.setDolphinIdSettings(it)
            val newsLetterEnabled: Boolean = it.mailchimpEnabled.toBooleanLoose()
            switchEmail.isChecked = newsLetterEnabled
            switchEmail.isEnabled = true
        } ?: run {
            DialogUtils.showDialogFailure(activity, R.string.dolphinaccount_connectionError_message)
        }
    }

    //endregion

    private fun updateProfileText(email: String) {
        textViewDolphinIDEmail.text = email
    }
}
