/*
 * Hosts the intro screen by building an IntroController and having it bind the pager. The
 * controller looks up views on this activity, so it is created only after super.onCreate.
 */
package com.dorlelio.easyreader.ui.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.intro.controller.IntroController

class IntroActivity : BaseActivity() {

    companion object {
        fun start(ctx: Context) {
            val intent = Intent(ctx, IntroActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK; together they drop the existing
            // task, so the intro becomes its only activity.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }
    }

    lateinit var controller: IntroController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = IntroController(this)
        controller.bindViews()
    }

    override fun baseActivityHelper(): BaseActivityHelper = ToolbarActivityHelper(R.layout.activity_intro)
}
