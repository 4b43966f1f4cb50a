/*
 * Sign-up screen for accounts coming from an OpenID sign-in, which receives an ID token through
 * its launching Intent. start stores the token under OPENID_TOKEN_EXTRA, and onCreate reads it
 * back and gives it to an IntroSignupOpenIdController after binding views. onDestroy signs the
 * Google client out except in the Amazon flavor. Both ends share the extra key, and its setter is
 * private.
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
import com.dorlelio.easyreader.ui.intro.controller.IntroSignupOpenIdController
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.OpenIdUtils

import javax.inject.Inject

class IntroSignupOpenIdActivity : BaseActivity() {

    @Inject lateinit var sessionModel: SessionModel
    @Inject lateinit var bookshelfCoreThread: BookshelfCoreThread
    @Inject lateinit var threadReaderAPI: ThreadReaderAPI
    lateinit var controller: IntroSignupOpenIdController

    companion object {
        var OPENID_TOKEN_EXTRA = "openid_token_string_extra"
            private set

        fun start(ctx: Context, idToken: String?) {
            val signinIntent = Intent(ctx, IntroSignupOpenIdActivity::class.java)
            val mBundle = Bundle()
            // A null token is simply left out, and replaceExtras then drops any extras the Intent
            // already had, so the bundle holds at most this one entry.
            if (idToken != null) mBundle.putString(OPENID_TOKEN_EXTRA, idToken)
            signinIntent.replaceExtras(mBundle)
            ctx.startActivity(signinIntent)
        }
    }

    public override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_signup_openid)
        controller = IntroSignupOpenIdController(this, persistentStorageModel)
        controller.bindViews()
        // A missing intent, extras or key all fall back to an empty string, so setIdToken always
        // receives a non-null String, including when start was called with null.
        val idToken = intent?.extras?.getString(OPENID_TOKEN_EXTRA) ?: ""
        controller.setIdToken(idToken)
    }

    public override
    /**
     * Signs out of the Google sign-in client when the activity is destroyed (if not using the Amazon flavor)
     */
    fun onDestroy() {
        if (BuildFlavor.notSameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) {
            val mGoogleSignInClient = OpenIdUtils.getGoogleSignInClient(this)
            mGoogleSignInClient.signOut()
        }
        super.onDestroy()
    }

    override
    /**
     * Injects persistentStorageModel.
     */
    fun injectToDagger() {
        Injector.get().inject(this)
    }
}
