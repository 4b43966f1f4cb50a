/*
 * Sign-in screen of the intro flow, launched by start with no extras. onCreate inflates the
 * layout, builds an IntroSigninController from this activity and persistentStorageModel, and binds
 * it, so the screen's behaviour lives in that controller. injectToDagger passes the activity to
 * the injector, which fills the @Inject fields.
 */
package com.dorlelio.easyreader.ui.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.intro.controller.IntroSigninController

import javax.inject.Inject

class IntroSigninActivity : BaseActivity() {

    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var bookshelfCoreThread: BookshelfCoreThread
    @Inject lateinit var threadReaderAPI: ThreadReaderAPI
    /**
     * This is public and lateinit, so reading it before onCreate has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: IntroSigninController

    companion object {

        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, IntroSigninActivity::class.java))
        }
    }

    public override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_signin)
        controller = IntroSigninController(this, persistentStorageModel)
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
