package com.dorlelio.easyreader.ui.base.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.dorlelio.easyreader.R

/**
 * Sets the activity's layout and uses its R.id.toolbar as the support action bar, so helpers that
 * run after it (e.g. ProvideUpArrowActivityHelper) find the action bar. The up arrow is reported to
 * the activity as android.R.id.home.
 */
class ToolbarActivityHelper(private val layoutId: Int) : EmptyBaseActivityHelper()
{
    override fun onCreate(savedInstanceState: Bundle?, baseActivity: BaseActivity)
    {
        baseActivity.setContentView(layoutId)
        baseActivity.setSupportActionBar(baseActivity.findViewById<Toolbar>(R.id.toolbar))
    }
}
