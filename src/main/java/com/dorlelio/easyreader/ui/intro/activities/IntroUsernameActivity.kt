/*
 * Username step of the intro flow: start launches it, and onCreate inflates its layout and binds
 * an IntroUsernameController built from the activity alone, without the persistentStorageModel
 * that the other intro controllers take.
 */
package com.dorlelio.easyreader.ui.intro.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.utils.ThreadReaderAPI
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.intro.controller.IntroUsernameController

import javax.inject.Inject

class IntroUsernameActivity : BaseActivity() {

    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var bookshelfCoreThread: BookshelfCoreThread
    @Inject lateinit var threadReaderAPI: ThreadReaderAPI
    lateinit var controller: IntroUsernameController

    companion object {

        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, IntroUsernameActivity::class.java))
        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_username)
        controller = IntroUsernameController(this)
        controller.bindViews()
    }

    override
    fun injectToDagger() {
        Injector.get().inject(this)
    }
}
