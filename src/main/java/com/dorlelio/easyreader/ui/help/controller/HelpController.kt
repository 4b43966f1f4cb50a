/*
 * Builds the help screen's behaviour from a root view and its activity, where the properties look
 * up the views as the object is constructed. Calling bindViews attaches the handlers. These fetch
 * and show a feedback survey, open web pages in an external viewer, post an event to launch online
 * help, and show build and OS details. On emulators or debuggable builds, bindViews also adds
 * hidden gestures that zip part of the app's data directory, force a test crash, or refresh
 * account tokens. The injected storage model is shared by the survey, forum and website handlers,
 * so they depend on injection having happened during construction.
 */
package com.dorlelio.easyreader.ui.help.controller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.ui.survey.Survey
import com.dorlelio.easyreader.ui.survey.SurveyQuestions
import com.dorlelio.easyreader.ui.survey.SurveyStates
import com.dorlelio.easyreader.ui.web.OnLaunchOnlineHelpEvent
import com.dorlelio.easyreader.utils.BuildFlavor
import com.dorlelio.easyreader.utils.BuildFlavorInterface
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.ResUtils
import com.dorlelio.easyreader.utils.SurveyUtils
import com.dorlelio.easyreader.utils.ToastUtils
import com.dorlelio.easyreader.utils.Utils
import com.dorlelio.easyreader.utils.ZipUtils
import javax.inject.Inject

/**
 * Holds the help screen's views and a tap counter, and creates no listeners until bindViews is
 * called.
 */
class HelpController(
    val rootView: View,
    val activity: Activity
) {
    /**
     * Set only by the conditional injection in init. If that was skipped, the survey, forum and
     * website handlers read it uninitialised, and Kotlin throws on that access.
     */
    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    /**
     * Each lookup is cast without a null check, so every one of these ids must exist in rootView's
     * layout or construction fails.
     */
    val versionTextView: TextView = rootView.findViewById(R.id.tv_version_build) as TextView
    val helpInAppButton: Button = rootView.findViewById(R.id.button_help_in_app) as Button
    val forumButton: Button = rootView.findViewById(R.id.button_dolphin_forum) as Button
    val websiteButton: Button = rootView.findViewById(R.id.button_dolphin_web_site) as Button
    val giveFeedbackButton: Button = rootView.findViewById(R.id.button_give_feedback) as Button
    val helpLogo: ImageView = rootView.findViewById(R.id.help_easyreader_logo) as ImageView
    val bugButton: Button = rootView.findViewById(R.id.button_bug_report) as Button
    val dophinLogo: ImageView = rootView.findViewById(R.id.dolphin_logo) as ImageView
    val eulaTCButton: Button = rootView.findViewById(R.id.eula_tc_button) as Button
    val eulaPPButton: Button = rootView.findViewById(R.id.eula_pp_button) as Button

    /**
     * Counts taps on helpLogo toward the tenth one that opens the debug archive dialog. It is
     * reset by bindViews and again whenever it reaches ten.
     */
    var logoClickCount: Int = 0

    /**
     * Injection happens only if the main activity is running when this object is built.
     */
    init {
        if (EasyReaderApp.isMainActivityRunning()) {
            Injector.get().inject(this)
        }
    }

    fun bindViews() {
        // For any other flavor the feedback button keeps the visibility its layout gives it and
        // gets no listener.
        if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon) ||
            BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Base)) {
            giveFeedbackButton.visibility = View.VISIBLE
            giveFeedbackButton.setOnClickListener {
                // Disabled so repeated taps cannot start several survey requests at once. Each
                // outcome below turns it back on: the survey ending, or either error dialog being
                // dismissed-free shown.
                giveFeedbackButton.isEnabled = false

                SurveyUtils.API.getSurvey("productsatisfaction") { response ->
                    if (response != null && response.body() != null && response.body()!!.ret == 1) {
                        val survey = SurveyQuestions(activity, persistentStorageModel, "productsatisfaction")
                        survey.setTimeIsActive(false)
                        survey.setSurveyListener(object: Survey.SurveyListener {
                        override fun surveyEnded(surveyState: SurveyStates) {
                                giveFeedbackButton.isEnabled = true
                            }
                        })
                        survey.show(response.body()!!)
                    } else {
                        // Reaching here means the request failed, the body is missing, or ret is
                        // not 1.
                        val translations: SurveyUtils.Survey? = if (response != null) {
                            response.body()
                        } else {
                            null
                        }

                        // Only ret == 0 gets the language-specific message. For example, a body
                        // with ret 2, a null body, or a null response all fall through to the
                        // general error dialog.
                        if (translations != null && response != null && translations.ret == 0) { // No survey for the user's language
                            MaterialDialog(activity)
                                .title(R.string.survey_error_title)
                                .message(R.string.survey_error_no_language)
                                .positiveButton(R.string.general_ok)
                                .show()
                            giveFeedbackButton.isEnabled = true

                        } else {

                            MaterialDialog(activity)
                                .title(R.string.survey_error_title)
                                .message(R.string.survey_error_general_error)
                                .positiveButton(R.string.general_ok)
                                .show()
                            giveFeedbackButton.isEnabled = true

                        }

                    }
                }
            }
        }

        logoClickCount = 0

        // Version text view displays the app build info
        versionTextView.text = Utils.getAppBuildInfo(rootView.context)
        // Returns true so the long press is consumed and does not also count as a click.
        versionTextView.setOnLongClickListener {
            val message = "App Version: ${Utils.getAppVersion(activity)}\nApp Build: ${Utils.getAppBuild(activity)}\n\nOS Release: ${Build.VERSION.RELEASE}\nOS SDK: ${Build.VERSION.SDK_INT}\nOS Codename: ${Build.VERSION.CODENAME}"

            DialogUtils.showDialogSuccess(activity, message, "Android App & OS Information") {
            }
            true
        }

        // The outer layout is optional, so the padding logic is skipped if it is absent.
        // Horizontal padding is half the activity margin plus the cutout or system-bar inset on
        // that side. For example, a margin of 8 px with a 24 px left inset gives 32 px of left
        // padding. Top padding is 0 and bottom padding equals the bottom inset.
        rootView.findViewById<RelativeLayout>(R.id.outer_layout)?.let { layout ->
            ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets ->
                insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()).run {
                    layout.setPadding(
                        layout.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half) + left,
                        0,
                        layout.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin_half) + right,
                        bottom
                    )
                }
                // The insets are returned unchanged, so child views still receive them.
                insets
            }
        }

        helpInAppButton.setOnClickListener {
            EventBus.post(OnLaunchOnlineHelpEvent())
        }

        forumButton.setOnClickListener {
            // The forum address is resolved through ResUtils from both the stored settings and a
            // string resource.
            val url = ResUtils.getDolphinURL(persistentStorageModel, R.string.url_dolphin_forum,
                rootView.context)
            val forumIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            rootView.context.startActivity(forumIntent)
        }

        websiteButton.setOnClickListener {
            val url = ResUtils.getDolphinBaseURL(persistentStorageModel)
            val websiteIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            rootView.context.startActivity(websiteIntent)
        }

        bugButton.setOnClickListener {
            val url = "https://vendor.example/EasyReader/Report-a-Bug"
            val bugIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            rootView.context.startActivity(bugIntent)
        }

        eulaTCButton.setOnClickListener {
            val url = "https://vendor.example/eula"
            val websiteIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(websiteIntent)
        }

        eulaPPButton.setOnClickListener {
            val url = "https://vendor.example/en-gb/privacy"
            val websiteIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(websiteIntent)
        }

        // this is done only for emulator or debugging devices
        if (Utils.isEmulatorOrDebuggable) {
            helpLogo.setOnClickListener {
                // The pre-increment makes the tenth tap the one that triggers. The dialog opens
                // only when the permission check returns true; otherwise nothing more happens in
                // this handler.
                if (++logoClickCount >= 10) {
                    logoClickCount = 0
                    if (Utils.checkIfHavePermission(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Utils.PERMISSION_REQUEST_CODE_DEBUGZIP)) {
                        openZipDebugDialog()
                    }
                }
            }

            helpLogo.setOnLongClickListener {
                // Long-pressing the same logo bypasses the tap counter and goes straight to the
                // test crash.
                ReportError.performTestCrash()
                true
            }

            dophinLogo.setOnLongClickListener {
                // The refresh call is chosen by account type, and both paths report the result
                // with the same pair of toast messages.
                if (DolphinID.isBasicAccount(activity)) {
                    DolphinID.API.refreshBasicAccount(activity, DolphinID.API.getServiceIds()) { response ->
                        ToastUtils.showLongToast(activity, if (response != null && response.isSuccessful) "Refreshed tokens" else "Could not refresh tokens")
                    }
                }
                else {
                    DolphinID.API.refresh(activity, DolphinID.API.getServiceIds()) { response ->
                        ToastUtils.showLongToast(activity, if (response != null && response.isSuccessful) "Refreshed tokens" else "Could not refresh tokens")
                    }
                }
                true
            }
        }
    }

    fun openZipDebugDialog() {
        // The list position the user picks is passed on to onDebugZipAppDataListClicked, which
        // maps it to a path.
        DialogUtils.showListActions(activity, { _, position, _ -> onDebugZipAppDataListClicked(position) },
                R.string.debug_archive_title,
                activity.resources.getStringArray(R.array.actions_debug_archive).toList())
    }

    private fun onDebugZipAppDataListClicked(position: Int) {
        val sourceLocation = StringBuilder(activity.applicationInfo.dataDir)
        // Positions 1 to 5 narrow the source to a subfolder or, for 3, a single database file.
        // Position 0 or any other value archives the whole data directory. For example, position 4
        // becomes dataDir + "/magazines/".
        when (position) {
            1 -> sourceLocation.append("/data/")
            2 -> sourceLocation.append("/download/")
            3 -> sourceLocation.append("/download/localcontent.db3")
            4 -> sourceLocation.append("/magazines/")
            5 -> sourceLocation.append("/shared_prefs/")
            else -> { }
        }
        // UI work is posted to the UI thread, so this may be called from a worker thread. The
        // zipping itself runs on a background thread.
        activity.runOnUiThread {
            ToastUtils.showLongToast(activity, "Adding files to archive, please stay here until the result dialog is displayed.")
        }
        // Every archive goes to this same file name in the app's external files directory.
        val write_to = "${activity.getExternalFilesDir(null)}/easyreader_data.zip"
        // Zipping runs on a new thread so the UI is not blocked. The result is posted back to the
        // UI thread, and the same failure-style dialog shows either the success or the error text.
        Thread {
            val isOK = ZipUtils.zipFolder(sourceLocation.toString(), write_to)
            activity.runOnUiThread {
                DialogUtils.showDialogFailure(activity, if (isOK) "Archived:\n\t$sourceLocation\n to \n\t$write_to" else "Failed to write archive.")
            }
        }.start()
    }
}
