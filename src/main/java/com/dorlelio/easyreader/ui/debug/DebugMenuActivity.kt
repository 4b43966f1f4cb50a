/*
 * Lists the debug sub-screens and opens the one tapped. One list of label/class pairs is split
 * into two lists in the same order. A row's adapter position then indexes its activity class
 * directly. Views are looked up after super.onCreate, which relies on the layout from
 * baseActivityHelper already being in place.
 */
package com.dorlelio.easyreader.ui.debug

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugLibraryActivity
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugMyBooksPopupsActivity
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugServersActivity
import com.dorlelio.easyreader.ui.debug.sub_menus.DebugSurveyActivity

class DebugMenuActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val listView = findViewById<ListView>(R.id.debugMenuList)

        // To add a screen, add a pair here; each label stays next to its class, and the order sets
        // the row order.
        val links = mutableListOf(
                Pair("Servers", DebugServersActivity::class.java),
                Pair("Library", DebugLibraryActivity::class.java),
                Pair("Survey", DebugSurveyActivity::class.java),
                Pair("MyBooks Popups", DebugMyBooksPopupsActivity::class.java)
        )

        val names = mutableListOf<String>()
        val linkIntents = mutableListOf<Class<*>>()
        // Both lists are filled in one loop, so index i matches in each; tapping row 2, "Survey",
        // opens DebugSurveyActivity.
        for ((name, link) in links) {
            names.add(name)
            linkIntents.add(link)
        }

        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        listView.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(this@DebugMenuActivity, linkIntents[position])
            startActivity(intent)
        }
    }

    /**
     * activity_debug_menu must contain debugMenuList for the lookup in onCreate.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(ToolbarActivityHelper(R.layout.activity_debug_menu), ProvideUpArrowActivityHelper())
    }
}
