/*
 * Sign-up screen of the intro flow that remembers across recreation whether its password interface
 * is showing. onCreate binds an IntroSignupController, restores passwordInterfaceActive from the
 * saved Bundle when one exists, then applies it through togglePasswordInterface.
 * onSaveInstanceState writes the same flag under PASS_FRAGMENT_KEY, so both methods must use that
 * one key for the flag to round-trip.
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
import com.dorlelio.easyreader.ui.intro.controller.IntroSignupController

import javax.inject.Inject

class IntroSignupActivity : BaseActivity() {
    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var bookshelfCoreThread: BookshelfCoreThread
    @Inject lateinit var threadReaderAPI: ThreadReaderAPI
    private lateinit var controller: IntroSignupController
    /**
     * Starts false on a fresh launch; it is internal, so code in this module can set it, and
     * whatever it holds at save time is what comes back after recreation.
     */
    internal var passwordInterfaceActive: Boolean = false
    companion object {
        private var PASS_FRAGMENT_KEY = "passwordInterfaceActive"

        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, IntroSignupActivity::class.java))
        }
    }

    public override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_signup)
        controller = IntroSignupController(this, persistentStorageModel)
        controller.bindViews()
        if (savedInstanceState != null) {
            passwordInterfaceActive = savedInstanceState.getBoolean(PASS_FRAGMENT_KEY)
        }
        // Runs after bindViews on every create: a saved true reopens the password interface, and
        // with no saved state it passes false.
        controller.togglePasswordInterface(passwordInterfaceActive)
    }

    public override
    fun onSaveInstanceState(savedInstanceState: Bundle) {
            savedInstanceState.putBoolean(PASS_FRAGMENT_KEY, passwordInterfaceActive)
        super.onSaveInstanceState(savedInstanceState)
    }

    override
    /**
     * Injects persistentStorageModel.
     */
    fun injectToDagger() {
        Injector.get().inject(this)
    }
}
