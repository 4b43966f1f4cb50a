/*
 * Switches the stored server environment between production (0) and test (1). The radio group
 * first shows the stored choice. Save asks for a logout confirmation, and only on confirm does it
 * store the new value. It then removes the account, logs out and clears data, and restarts after
 * half a second. The environment is written before the restart, so the restarted app reads the new
 * value.
 */
package com.dorlelio.easyreader.ui.debug.sub_menus

import android.os.Bundle
import android.widget.Button
import android.widget.RadioGroup
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.utils.AccountUtils
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.LayoutUtils
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject

class DebugServersActivity : BaseActivity() {
    /**
     * These three are filled by the injection in init and are used only to pass to logoutAndClear.
     */
    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var loginService: LoginService
    @Inject lateinit var settingsStorage: ReaderSettingsStorage

    init {
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val radioGroup = findViewById<RadioGroup>(R.id.debugServersRadioGroup)
        val serverEnv = persistentStorageModel.serverEnvironment

        // Check the radio button of the selected environment (0 = production, 1 = test)
        when (serverEnv) {
            // Any other stored value leaves no button checked.
            0 -> radioGroup.check(R.id.debugServerRadioEnvironmentProd)
            1 -> radioGroup.check(R.id.debugServerRadioEnvironmentTest)
        }

        // Handle save button
        val saveButton = findViewById<Button>(R.id.debugServersSaveButton)
        saveButton.setOnClickListener {
            // Everything in this block runs only on confirmation; cancelling changes nothing.
            DialogUtils.Account.showDialogConfirmLogout(this) {
                val newServerEnv: Int
                // Any id other than the test button, including -1 when nothing is checked, saves
                // 0, which means production.
                when (radioGroup.checkedRadioButtonId) {
                    R.id.debugServerRadioEnvironmentTest -> newServerEnv = 1
                    else -> newServerEnv = 0
                }

                // Update user selected serverEnvironment
                persistentStorageModel.serverEnvironment = newServerEnv
                // Delete DolphinID account
                DolphinID.removeBasicAccount(this)
                // Logout and clear account data
                AccountUtils.logoutAndClear(this, sessionModel, persistentStorageModel, settingsStorage, loginService)

                // Restart app
                DelayUtils.postDelayed({ Utils.restartApp(this) }, DelayUtils.HALF_SECOND)
            }
        }
        LayoutUtils.applySystemBarMargins(saveButton)
    }

    override fun baseActivityHelper(): BaseActivityHelper {
        // activity_debug_servers must hold the radio group, both radio buttons and the save
        // button.
        return MultipleActivityHelper(ToolbarActivityHelper(R.layout.activity_debug_servers), ProvideUpArrowActivityHelper())
    }
}
