/*
 * Screen for the forgot step of the intro flow: start launches it from any Context, and onCreate
 * inflates its layout and hands the screen's work to an IntroForgotController. The activity keeps
 * no state of its own beyond that controller.
 */
package com.dorlelio.easyreader.ui.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.intro.controller.IntroForgotController

import javax.inject.Inject

class IntroForgotActivity : BaseActivity() {

    private lateinit var controller: IntroForgotController

    companion object {

        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, IntroForgotActivity::class.java))
        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_forgot)
        // The controller receives persistentStorageModel, so that value must already be available
        // when this line runs.
        controller = IntroForgotController(this, persistentStorageModel)
        controller.bindViews()
    }

    override
    /**
     * Injects persistentStorageModel.
     */
    fun injectToDagger() {
        Injector.get().inject(this)
    }
}
