package com.dorlelio.easyreader.ui.survey.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.survey.SurveyQuestions
import com.dorlelio.easyreader.utils.SurveyUtils

/**
 * A survey page with a free-text answer, reported on every change.
 */
class SurveyEditFragment(
    val page: SurveyUtils.Page,
    val surveyQuestionsListener: SurveyQuestions.onListener
) : Fragment() {

    /**
     * The fragment manager rebuilds a saved page through this after the activity is recreated. The
     * survey dialog is gone by then, so the page has nothing to show or report.
     */
    constructor() : this(SurveyUtils.Page(), object : SurveyQuestions.onListener {})

    lateinit var textView: TextView
    lateinit var commentEditText: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_survey_edit, container, false)
        textView = view.findViewById(R.id.fragment_survey_edit_content_text_view)
        textView.text = page.name

        commentEditText = view.findViewById(R.id.fragment_survey_edit_comment_edit_text)
        commentEditText.doAfterTextChanged { surveyQuestionsListener.valueChanged(page.id, it?.toString() ?: "") }

        return view
    }
}
