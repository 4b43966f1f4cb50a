/*
 * Wires up the account page of the intro pager. The constructor takes the hosting IntroActivity,
 * creates a Google API client except on the Amazon flavor, and builds an OAuthLoginController.
 * bindViews hooks up the sign-in and more-info buttons. Sign-in disables its button, and only the
 * login controller's failure callback enables it again. onDestroyView disconnects the client.
 */
package com.dorlelio.easyreader.ui.intro.controller

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import com.google.android.gms.common.api.GoogleApiClient
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.intro.activities.IntroActivity
import com.dorlelio.easyreader.ui.intro.fragments.IntroPagerAccountFragment
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.OpenIdUtils
import com.dorlelio.easyreader.utils.ResUtils
import javax.inject.Inject

class IntroPagerAccountController {

    private val activity: IntroActivity
    private val view: View
    private val fragment: IntroPagerAccountFragment

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    private val gac: GoogleApiClient?
    val oauthLoginController: OAuthLoginController

    lateinit var btnSignin: Button

    constructor(view: View, fragment: IntroPagerAccountFragment) {
        this.view = view
        this.fragment = fragment
        // requireActivity throws if the fragment is not attached, and the cast fails unless the
        // host is an IntroActivity.
        this.activity = fragment.requireActivity() as IntroActivity
        if (BuildFlavor.notSameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) {
            this.gac = OpenIdUtils.getGoogleApiClient(activity)
        } else {
            gac = null
        }
        val it = fragment.activity
        // fragment.activity is nullable, and the cast throws if it is null.
        this.oauthLoginController = OAuthLoginController(it as BaseActivity, fragment)

        // Injection runs last, so persistentStorageModel cannot be used earlier in this
        // constructor.
        Injector.get().inject(this)
    }


    fun bindViews() {
        val buttonIntroPagerAccountSignup = view.findViewById<Button>(R.id.buttonIntroPagerAccountSignup)
        btnSignin = view.findViewById<Button>(R.id.buttonIntroPagerAccountSignin)
        val buttonIntroPagerAccountLink = view.findViewById<Button>(R.id.buttonIntroPagerAccountLink)
        val username = view.findViewById<Button>(R.id.buttonIntroPagerUsername)

        btnSignin.setOnClickListener { signinClick() }
        buttonIntroPagerAccountLink.setOnClickListener { moreInfoClick() }

        // Only failure enables the button again; after a successful login it stays disabled.
        oauthLoginController.loginFailedListener = { btnSignin.isEnabled = true }
    }

    /**
     * Opens the account information page in a browser
     */
    private fun moreInfoClick() {
        val url = ResUtils.getDolphinURL(persistentStorageModel, R.string.url_dolphin_account, EasyReaderApp.getAppContext())
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(intent)
    }

    /**
     * Starts the login process, or shows an error dialog if it cannot be started.
     */
    private fun signinClick() {
        // Disabling the button stops repeated taps from starting a second login while one is
        // running.
        btnSignin.isEnabled = false
        oauthLoginController.clearInviteCode()
        oauthLoginController.callForLoginOrShowErrorDialog()
    }


    fun onDestroyView() {
        //clean up
        if (gac != null && BuildFlavor.notSameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) {
            gac.disconnect()
            gac.stopAutoManage(activity)
        }
    }
}
