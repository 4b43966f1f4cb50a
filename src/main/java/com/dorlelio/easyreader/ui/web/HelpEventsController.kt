/*
 * Listens on the event bus for OnLaunchOnlineHelpEvent and opens the help page in AiChatActivity,
 * started from the MainActivity given at construction.
 */
package com.dorlelio.easyreader.ui.web

import android.content.Context
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.main_drawer.MainActivity
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

class HelpEventsController(val activity: MainActivity) {

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    init {
        // Fills the @Inject field during construction, because reading the lateinit
        // persistentStorageModel before injection would throw.
        Injector.get().inject(this)
    }

    @Subscribe
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: OnLaunchOnlineHelpEvent) {
        // The event carries no data and only triggers the launch.
        AiChatActivity.startHelpPage(activity as Context)
    }

    companion object {
        private const val TAG: String = "HelpEventsController"
    }
}
