/*
 * Activity helper whose onCreate shows the up arrow in the activity's action bar, if the activity
 * has one.
 */
package com.dorlelio.easyreader.ui.base.activities

import android.os.Bundle

class ProvideUpArrowActivityHelper : EmptyBaseActivityHelper()
{
    override fun onCreate(savedInstanceState: Bundle?, baseActivity: BaseActivity)
    {
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled( true )
    }
}
