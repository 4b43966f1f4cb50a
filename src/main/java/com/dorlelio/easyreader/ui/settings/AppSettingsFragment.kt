/*
 * Builds the app settings list, a theme picker and a battery-optimization button, and passes it to
 * the base MultiFragment through setSettings. The items are created in onCreate from the host
 * activity. Picking a theme stores it and then recreates that activity.
 */
package com.dorlelio.easyreader.ui.settings

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.google.android.material.color.DynamicColors
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.help.enums.ERThemeEnum
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.ItemLayout
import com.dorlelio.easyreader.ui.settings.items.button.ButtonItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.DialogUtils

import javax.inject.Inject

class AppSettingsFragment : MultiFragment() {

    companion object {
        fun newInstance(): AppSettingsFragment {
            return AppSettingsFragment()
        }
    }

    @Inject lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * Injection runs at construction, so persistentStorageModel is set before onCreate reads the
     * saved theme.
     */
    init {
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = mutableListOf<Any>()

        // With no attached activity, no items are added and setSettings receives an empty list.
        activity?.let { activity: FragmentActivity ->
            val settingOptions = mutableListOf<SelectItemValueObject>()

            // Dynamic-color themes are only offered where the platform supports them
            if (DynamicColors.isDynamicColorAvailable()) {
                ERThemeEnum.entries.forEach { item -> settingOptions.add(SelectItemValueObject(activity.getString(item.stringId), item, null)) }
            } else {
                ERThemeEnum.backwardCompatible.forEach { item -> settingOptions.add(SelectItemValueObject(activity.getString(item.stringId), item, null)) }
            }

            // The starting selection is the stored theme's ordinal, used as a position in
            // settingOptions.
            settings.add(
                SelectItemObject(
                    itemText = activity.getString(R.string.appSettings_theme_title),
                    value = persistentStorageModel.getAppTheme().ordinal,
                    values = settingOptions
                ) { _ , selectItemValueObject->
                    persistentStorageModel.setAppTheme(selectItemValueObject.itemValue as ERThemeEnum)
                    // The theme is stored first, and recreation runs after DelayUtils.MILLIS_100
                    // rather than inside the change callback.
                    DelayUtils.postDelayed({
                        activity.recreate()
                    },DelayUtils.MILLIS_100)

                }
            )
            // The button's callback only opens the battery-optimization dialog on the host
            // activity.
            settings.add(ButtonItemObject(
                itemText = activity.getString(R.string.aboutAndHelp_battery_optimization_button),
                ItemLayout()
            ) { _, _ ->
                DialogUtils.PowerManager.showDialogBatteryOptimization(activity)
            })

        }
        setSettings(settings)
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume, so the host shows the settings title whenever this fragment
        // becomes visible again.
        activity?.setTitle(resources.getText(R.string.leftMenu_settings))
    }
}
