/*
 * A modal dialog that runs a paged survey. It opens only once survey is set: show() first clears
 * the survey on the server and then fetches it, while show(manualSurvey) takes one directly, and
 * onStart reads survey. onStart builds a SurveyQuestionsAdapter over the survey's pages and gives
 * it a listener that writes each answer into surveyAnswers, keyed by question id. A page-change
 * callback rewires the previous and next buttons so that the last page's next button submits.
 * Cancelling and submitting both post surveyAnswers with result and progress entries and report
 * the outcome to surveyListener; cancelling resets the answers to their defaults first.
 */
package com.dorlelio.easyreader.ui.survey

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.hide
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.SurveyUtils
import com.dorlelio.easyreader.utils.TalkBackUtils

import java.util.Calendar

/**
 * Creates a questions dialog in which the user can answer questions and submit.
 * The questions dialog can be dismissed via cancellation.
 *
 * @param pContext Context the questions dialog should be shown on.
 * @param persistentStorageModel The persistent storage to store survey dates and actions.
 * @param surveyId The survey code used to get the survey from the server.
 */
class SurveyQuestions(
    val pContext: Context,
    val persistentStorageModel: PersistentStorageModel,
    val surveyId: String
) : Dialog(pContext) {

    /**
     * Keyed by page id: Int values for choice and happy pages, String values otherwise, plus the
     * result and progress entries added on cancel or submit. defaultAnswers replaces the whole
     * map.
     */
    private var surveyAnswers = mutableMapOf<String, Any>()
    /**
     * Holds only the ids of happy pages, seeded with 0 by defaultAnswers; openRateApp counts its
     * entries.
     */
    private var surveyHappyScore = mutableMapOf<String, Int>()

    /**
     * Read only in submitCanceled's failure branch: when true, a failed cancel post moves the next
     * survey date twelve months ahead.
     */
    private var timeActive: Boolean = true

    private var adapter: FragmentStateAdapter? = null

    /**
     * Set by show() after a successful fetch or by show(manualSurvey). onStart and defaultAnswers
     * read it, so calling either before one of those paths throws for an uninitialized lateinit
     * property.
     */
    lateinit var survey: SurveyUtils.Survey

    private var titleTextView: TextView
    private var questionsViewPager: ViewPager2
    private var previousButton: Button
    private var nextButton: Button
    private var cancelButton: Button

    /**
     * Taken from the survey's pagecount, not from the adapter's item count; onPageSelected
     * compares positions against it.
     */
    private var num_pages: Int = 0


    /**
     * An object that overrides nothing, relying on the interface's default methods, so the
     * surveyEnded calls work even if setSurveyListener was never called.
     */
    private var surveyListener: Survey.SurveyListener = object : Survey.SurveyListener {}

    fun setSurveyListener(surveyListener: Survey.SurveyListener) {
        this.surveyListener = surveyListener
    }

    /**
     * The title shows the general error string until onStart replaces it with the survey name.
     */
    init {
        this.setContentView(R.layout.survey_questions)

        titleTextView = findViewById(R.id.survey_questions_title_text_view)
        questionsViewPager = findViewById(R.id.survey_questions_view_pager)
        previousButton = findViewById(R.id.survey_questions_previous_button)
        nextButton = findViewById(R.id.survey_questions_next_button)
        cancelButton = findViewById(R.id.survey_questions_cancel_button)

        titleTextView.text = context.getString(R.string.general_error)
    }

    // When firing onStart
    override fun onStart() {
        super.onStart()

        Log.v(this::class.java.simpleName, "Opening survey questions")

        TalkBackUtils.sendFocusWithDelay(titleTextView)

        // Avoids accidentally exiting the questions dialog when clicking on the surrounding area
        this.setCanceledOnTouchOutside(false)

        // Passed to every page fragment through the adapter. The String overload stores text
        // answers and the Int overload stores numeric ones.
        val listener = object: onListener {

            override fun valueChanged(questionID: String, newValue: String)
            {
                surveyAnswers[questionID] = newValue
            }

            override fun valueChanged(questionID: String, newValue: Int)
            {
                surveyAnswers[questionID] = newValue

                // Happy scores are only updated here, never added, so an id gets a score only if
                // defaultAnswers registered it as a happy page.
                if (surveyHappyScore.contains(questionID))
                {
                    surveyHappyScore[questionID] = newValue
                }
            }
        }

        // Set click listener for cancel button
        this.cancelButton.setOnClickListener {
            // The answers are posted and the listener is told CANCELED before cancel() closes the
            // dialog.
            submitCanceled()
            this.cancel()
        }

        // Change title text
        titleTextView.text = survey.question.name

        num_pages = survey.question.pagecount

        // Runs each time the dialog starts, so answers from an earlier showing do not carry over.
        defaultAnswers()

        // The context must be a FragmentActivity or this cast throws ClassCastException.
        val qAdapter: SurveyQuestionsAdapter = SurveyQuestionsAdapter(survey.question.pages, pContext as FragmentActivity, listener)
        questionsViewPager.adapter = qAdapter

        // Button roles are chosen per page. A one-page survey hides previous and submits at once;
        // page 0 disables previous; the last page (num_pages - 1) enables previous and submits;
        // any other page gets both. With 3 pages, position 2 shows Submit and position 1 shows
        // Next.
        questionsViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (num_pages == 1)
                {
                    previousButton.hide()
                    submitAction()
                }
                else if (position == 0)
                {
                    previousDisabled()
                    nextAction()
                }
                else if (position == (num_pages - 1))
                {
                    previousAction()
                    submitAction()
                }
                else
                {
                    previousAction()
                    nextAction()
                }
            }
        })
    }

    fun setTimeIsActive(timeActive: Boolean)
    {
        this.timeActive = timeActive
    }

    /**
     * Discards the given answers by resetting them to defaults, then adds result "cancel" and the
     * 1-based page as progress, for example 2 when cancelled on the second page.
     */
    fun submitCanceled()
    {
        Log.d("SurveyQuestions", "Canceled submission")
        defaultAnswers()
        surveyAnswers["result"] = "cancel"
        surveyAnswers["progress"] = questionsViewPager.currentItem + 1

        // Post cancelled to backend with survey ID and answers
        SurveyUtils.API.postSubmitSurvey(context, surveyId, surveyAnswers)
        { response ->
            if (response?.body()?.ret != 1)
            {
                // Any response other than ret 1 counts as failure, including a null response or
                // body. With timeActive set, the next survey date becomes twelve months from now.
                if (timeActive)
                {

                    // Set survey date to in 12 months
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.MONTH, 12)
                    val pDate = calendar.time

                    persistentStorageModel.setSurveyNextDate(pDate)
                    Log.d(this::class.java.simpleName, "submitCanceled: Failed to submit survey answers")
                }
            }
            else
            {
                Log.d(this::class.java.simpleName, "submitCanceled: Succeeded to submit survey answers")
            }
        }

        // Recorded right away; it and the listener call below do not depend on the response, which
        // only the callback handles.
        persistentStorageModel.setSurveyLastAction("Canceled survey questions")

        surveyListener.surveyEnded(SurveyStates.CANCELED)
    }

    /**
     * Keeps the collected answers. When reached through the submit button, progress equals the
     * page count.
     */
    fun submitComplete()
    {
        Log.d("SurveyQuestions", "Submit selected")

        surveyAnswers["result"] = "complete"
        surveyAnswers["progress"] = questionsViewPager.currentItem + 1

        // Post selected to backend with survey ID and answers
        SurveyUtils.API.postSubmitSurvey(context, surveyId, surveyAnswers)
        { response ->
            if (response?.body()?.ret != 1)
            {
                // A failed complete post is only logged; unlike submitCanceled, no date is
                // rescheduled.
                Log.d(this::class.java.simpleName, "submitComplete: Failed to submit survey answers")
            }
            else
            {
                Log.d(this::class.java.simpleName, "submitComplete: Succeeded to submit survey answers")
            }
        }

        persistentStorageModel.setSurveyLastAction("Submitted survey questions")

        surveyListener.surveyEnded(SurveyStates.SUBMITTED)
    }

    /**
     * Counts happy scores equal to 1 or 2 and logs the tally against the number of happy pages;
     * for example, scores 0, 1 and 2 log "2 / 3".
     */
    fun openRateApp(context: Context)
    {
        var scoreCount = 0
        for ((key, value) in surveyHappyScore)
        {
            if (value == 1 || value == 2)
            {
                scoreCount++
            }
        }

        Log.d(this::class.java.simpleName, "User survey score: $scoreCount / ${surveyHappyScore.size}")
    }

    /**
     * Builds a fresh map from the pages: choice and happy ids start at 0, other ids at an empty
     * string, and pages without an id get no answer entry.
     */
    fun defaultAnswers()
    {
        val map = mutableMapOf<String, Any>()

        for (page in survey.question.pages)
        {
            if (page.id != "")
            {
                when (page.type)
                {
                    "choice" -> map[page.id] = 0
                    "happy" -> map[page.id] = 0
                    else -> map[page.id] = ""
                }
            }

            if (page.type == "happy")
            {
                surveyHappyScore[page.id] = 0
            }
        }

        // Replacing the map also drops any result and progress entries from an earlier submission.
        surveyAnswers = map
    }

    /**
     * Relabels the shared next button and replaces its click handler, so only the most recent role
     * applies.
     */
    private fun nextAction() {
        nextButton.setText(R.string.general_next)
        nextButton.setOnClickListener {
            if (questionsViewPager.currentItem < questionsViewPager.adapter?.itemCount ?: 0)
                questionsViewPager.setCurrentItem(questionsViewPager.currentItem + 1)
        }
    }

    /**
     * Submit acts only when the pager is on its final item, for example item 4 of 5. It dismisses
     * the dialog, posts the answers and then logs the happy-score tally.
     */
    private fun submitAction() {
        nextButton.setText(R.string.general_submit)
        nextButton.setOnClickListener {
            if ((questionsViewPager.currentItem + 1) == questionsViewPager.adapter?.itemCount ?: 0)
            {
                dismiss()
                submitComplete()
                openRateApp(context)
            }
        }
    }

    /**
     * Re-enables previous, undoing previousDisabled, and steps back one page but never below 0.
     */
    private fun previousAction()
    {
        previousButton.isEnabled = true

        previousButton.setOnClickListener {
            if (questionsViewPager.currentItem > 0)
                questionsViewPager.setCurrentItem(questionsViewPager.currentItem - 1)
        }
    }

    private fun previousDisabled()
    {
        previousButton.isEnabled = false
    }

    /**
     * The dialog opens only after two server steps succeed: clearing the survey, then fetching it.
     * Either failure shows an error dialog, records the failure as the last action and leaves this
     * dialog unshown.
     */
    override fun show() {

        Log.d(this::class.java.simpleName, "Getting survey questions")

        SurveyUtils.API.postSurveyClear(context, surveyId)
        {
            response ->
            if (response?.body()?.ret != 1) {
                DialogUtils.showDialogSuccess(
                    context,
                    R.string.survey_error_title,
                    R.string.survey_error_general_error
                )
                Log.d(this::class.java.simpleName, "Failed to clear survey")
                FailedToGetSurveyQuestionsWith("Clearing survey", response?.body()?.ret)
                return@postSurveyClear
            }

            // Fetch the survey questions once the survey has been cleared
            SurveyUtils.API.getSurvey(surveyId)
            { surveyResponse ->
                if (surveyResponse?.body()?.ret != 1) {
                    DialogUtils.showDialogSuccess(
                        context,
                        R.string.survey_error_title,
                        R.string.survey_error_general_error
                    )
                    Log.d(this::class.java.simpleName, "Failed to get survey questions")
                    FailedToGetSurveyQuestionsWith("Getting survey questions", surveyResponse?.body()?.ret)
                    return@getSurvey
                }

                // The check above passes only when the body's ret is 1, so the body cannot be null
                // here.
                survey = surveyResponse!!.body()!!

                // Calling super.show() bypasses this override, so the fetch is not repeated.
                super.show()
            }
        }
    }

    /**
     * Skips both server calls and opens directly with a survey supplied by the caller.
     */
    fun show(manualSurvey: SurveyUtils.Survey)
    {
        survey = manualSurvey

        super.show()
    }

    private fun FailedToGetSurveyQuestionsWith(failureName: String, responseValue: Int?)
    {
        // For example, this stores "Clearing survey failed, got null instead of expected 1" when
        // no body came back.
        persistentStorageModel.setSurveyLastAction("$failureName failed, got $responseValue instead of expected 1")
    }

    /**
     * Both methods have empty default bodies, so implementers override only the overloads they
     * need.
     */
    public interface onListener
    {

        fun valueChanged(questionID: String, newValue: String)
        {
        }

        fun valueChanged(questionID: String, newValue: Int)
        {
        }
    }

}
