package com.dorlelio.easyreader.ui.survey.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.survey.SurveyQuestions
import com.dorlelio.easyreader.utils.SurveyUtils

/**
 * A survey page that only shows text; it has no answer. A null page (unknown type) shows nothing.
 */
class SurveyMessageFragment(
    val page: SurveyUtils.Page?,
    val surveyQuestionsListener: SurveyQuestions.onListener
) : Fragment() {

    /**
     * The fragment manager rebuilds a saved page through this after the activity is recreated. The
     * survey dialog is gone by then, so the page has nothing to show or report.
     */
    constructor() : this(null, object : SurveyQuestions.onListener {})

    lateinit var textView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_survey_message, container, false)
        textView = view.findViewById(R.id.fragment_survey_message_content_text_view)
        textView.text = page?.name ?: ""
        return view
    }
}
