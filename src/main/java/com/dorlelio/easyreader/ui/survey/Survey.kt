/*
 * Offers the user a survey in a dialog, either after asking the server through API.getSurveyCheck
 * whether one is available or directly from a given SurveyCheck. The plain show() displays the
 * dialog only when the check returns ret == 1, and it stores the next allowed survey date in
 * PersistentStorageModel on every response. onStart fills the texts from surveyCheck and wires
 * three buttons: OK opens SurveyQuestions with the same listener, cancel reports the survey as
 * ignored to the server, and later moves the next date one day ahead. surveyCheck is set before
 * super.show() on both display paths, so onStart can read it.
 */
package com.dorlelio.easyreader.ui.survey

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.Button
import android.widget.TextView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.utils.SurveyUtils.API
import com.dorlelio.easyreader.utils.SurveyUtils.SurveyCheck
import com.dorlelio.easyreader.utils.TalkBackUtils.sendFocusWithDelay
import java.util.Calendar
import java.util.Date

class Survey(val pContext: Context, val persistentStorageModel: PersistentStorageModel) : Dialog(pContext) {


    /**
     * Default listener with no overrides, so surveyEnded calls do nothing until setSurveyListener
     * replaces it.
     */
    private var surveyListener: SurveyListener = object : SurveyListener {}

    private var titleTextView: TextView
    private var contentTextView: TextView
    private var okButton: Button
    private var cancelButton: Button
    private var laterButton: Button

    /**
     * Assigned only by a successful check in show() or by show(customSurvey); reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var surveyCheck: SurveyCheck

    init {
        setContentView(R.layout.survey)
        titleTextView = findViewById(R.id.survey_title_text_view)
        contentTextView = findViewById(R.id.survey_content_text_view)
        okButton = findViewById(R.id.survey_ok_button)
        cancelButton = findViewById(R.id.survey_cancel_button)
        laterButton = findViewById(R.id.survey_later_button)
    }

    /**
     * The listener is read when OK is clicked, so setting it any time before that click passes it
     * on to SurveyQuestions.
     */
    fun setSurveyListener(surveyListener: SurveyListener) {
        this.surveyListener = surveyListener
    }

    override fun onStart() {
        super.onStart()
        // Overwritten each time the dialog starts, so it holds the time the survey was last
        // displayed.
        persistentStorageModel.surveyLastDate = Date()

        // Do not allow the dialog to get canceled if the screen is touched
        setCanceledOnTouchOutside(false)

        titleTextView.text = surveyCheck.name
        contentTextView.text = surveyCheck.description
        sendFocusWithDelay(titleTextView)

        okButton.setOnClickListener {
            // This path dismisses instead of cancelling and does not call surveyEnded itself,
            // leaving that to SurveyQuestions through the passed listener.
            SurveyQuestions(pContext, persistentStorageModel, surveyId = surveyCheck.surveyid).run {
                setSurveyListener(surveyListener)
                show()
            }

            dismiss()
        }
        cancelButton.setOnClickListener {
            persistentStorageModel.surveyLastAction = "Ignored survey"
            submitIgnored()
            cancel()
        }
        laterButton.setOnClickListener {
            // Calculate next possible date and update it in the persistent storage
            val nextDate = Calendar.getInstance().run {
                // Example: a click at 14:00 on the 10th gives 14:00 on the 11th.
                add(Calendar.DAY_OF_YEAR, 1)
                time
            }
            persistentStorageModel.surveyNextDate = nextDate
            // Survey ended (user selected to do it later)
            surveyListener.surveyEnded(SurveyStates.LATER)
            persistentStorageModel.surveyLastAction = "Do survey later"
            dismiss()
        }
    }

    /**
     * Sends two separate requests, one to clear the survey and one posting result=ignored. If
     * either has no response or ret != 1, the next date moves 12 months ahead. IGNORED is reported
     * to the listener whatever either response turns out to be.
     */
    fun submitIgnored() {
        Log.d("SurveyQuestions", "Ignored survey")
        val hashMap: MutableMap<String, String> = mutableMapOf()
        hashMap["result"] = "ignored"
        // API-request to clear survey.
        API.postSurveyClear(context, surveyCheck.surveyid) { response ->
            if (response == null || response.body()?.ret != 1) {
                Log.d(javaClass.simpleName, "submitIgnored: Failed to clear survey")
                persistentStorageModel.surveyNextDate = Calendar.getInstance().run {
                    add(Calendar.MONTH, 12)
                    time
                }
            } else {
                Log.d(javaClass.simpleName, "submitIgnored: Succeeded to clear survey")
            }
        }
        // API-request to submit answers to server.
        API.postSubmitSurvey(context, surveyCheck.surveyid, hashMap) { response ->
            if (response == null || response.body()?.ret != 1) {
                Log.d(javaClass.simpleName, "submitIgnored: Failed to submit survey answers")
                persistentStorageModel.surveyNextDate = Calendar.getInstance().run {
                    add(Calendar.MONTH, 12)
                    time
                }
            } else {
                Log.d(javaClass.simpleName, "submitIgnored: Succeeded to submit survey answers")
            }
        }
        surveyListener.surveyEnded(SurveyStates.IGNORED)
    }

    override fun show() {
        // When there is no response or ret != 1, the next date is now plus repeat seconds if
        // repeat is present and not -1. Otherwise it is one day later. Example: repeat 3600 gives
        // one hour, while repeat -1, a null body or a null response each give one day.
        API.getSurveyCheck(context) { response ->
            if (response == null || response.body()?.ret != 1) {
                val nextDate = Calendar.getInstance().run {
                    if (response == null || response.body()?.repeat != -1) {
                        response?.body()?.repeat?.let { add(Calendar.SECOND, it) } ?: add(Calendar.DAY_OF_YEAR, 1)
                    } else {
                        add(Calendar.DAY_OF_YEAR, 1)
                    }
                    time
                }
                persistentStorageModel.surveyNextDate = nextDate
                Log.d(javaClass.simpleName, "No survey available, updating next survey date to: $nextDate")
                persistentStorageModel.surveyLastAction = "No survey available"
            } else {
                // The ret == 1 check above means the body is non-null here. With repeat 86400, the
                // next date is one day from now, and it is stored before the dialog appears.
                surveyCheck = response.body()!!
                val nextDate = Calendar.getInstance().run {
                    add(Calendar.SECOND, surveyCheck.repeat)
                    time
                }
                persistentStorageModel.surveyNextDate = nextDate
                super.show()
            }
        }
    }

    // Sometimes we want to force a survey without a check
    fun show(customSurvey: SurveyCheck) {
        surveyCheck = customSurvey
        super.show()
    }

    interface SurveyListener {

        /**
         * Has an empty default body, so implementers can leave it unimplemented.
         */
        fun surveyEnded(surveyState: SurveyStates) {}
    }
}
