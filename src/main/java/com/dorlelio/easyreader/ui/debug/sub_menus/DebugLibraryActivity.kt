/*
 * Lets a developer edit the stored library list string, or clear it, and then restarts the app.
 * The field starts with the stored value. Each button writes to persistentStorageModel first and
 * then schedules a restart half a second later.
 */
package com.dorlelio.easyreader.ui.debug.sub_menus

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.getTextStr
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.Utils

class DebugLibraryActivity : BaseActivity() {
    lateinit var libraryList: EditText
    lateinit var defaultButton: Button
    lateinit var saveButton: Button

    init {
        // Runs when the activity object is constructed, so injection is done before onCreate.
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Library list

        libraryList = findViewById(R.id.debugLibraryLibraryListEditText)
        // Showing the current value means that saving without edits stores the same string again.
        libraryList.setText(persistentStorageModel.libraryList)

        saveButton = findViewById(R.id.debugLibrarySaveButton)
        saveButton.setOnClickListener { saveLibraryList() }

        defaultButton = findViewById(R.id.debugLibraryDefaultButton)
        defaultButton.setOnClickListener { defaultLibrary() }
    }

    private fun saveLibraryList() {
        persistentStorageModel.libraryList = libraryList.getTextStr()
        // The write happens before the restart is scheduled; the restart runs after the click
        // handler returns.
        DelayUtils.postDelayed({ Utils.restartApp(this) }, DelayUtils.HALF_SECOND)
    }

    private fun defaultLibrary() {
        // Stores an empty string, then restarts the same way as saving.
        persistentStorageModel.libraryList = ""
        DelayUtils.postDelayed({ Utils.restartApp(this) }, DelayUtils.HALF_SECOND)
    }

    override fun baseActivityHelper(): BaseActivityHelper {
        // The layout must contain the edit text and both button ids used in onCreate.
        return MultipleActivityHelper(ToolbarActivityHelper(R.layout.activity_debug_library), ProvideUpArrowActivityHelper())
    }
}
