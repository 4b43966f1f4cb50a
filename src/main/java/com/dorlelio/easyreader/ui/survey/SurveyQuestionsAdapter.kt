/*
 * Feeds the survey dialog's ViewPager2 one fragment per page, choosing the fragment class from
 * each page's type. Every fragment receives the dialog's answer listener, so answers flow back to
 * SurveyQuestions.
 */
package com.dorlelio.easyreader.ui.survey

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorlelio.easyreader.ui.survey.fragments.SurveyChoiceFragment
import com.dorlelio.easyreader.ui.survey.fragments.SurveyEditFragment
import com.dorlelio.easyreader.ui.survey.fragments.SurveyHappyFragment
import com.dorlelio.easyreader.ui.survey.fragments.SurveyMessageFragment
import com.dorlelio.easyreader.utils.SurveyUtils

class SurveyQuestionsAdapter(val questions: List<SurveyUtils.Page>, activity: FragmentActivity, val surveyQuestionsListener: SurveyQuestions.onListener) :
        FragmentStateAdapter(activity) {
    /**
     * SurveyQuestions' submit button compares the current position against this count.
     */
    override fun getItemCount(): Int {
        return questions.size
    }

    /**
     * An unknown type falls back to a message fragment with no page, so every position yields a
     * fragment.
     */
    override fun createFragment(position: Int): Fragment {

        when (questions[position].type) {
            "message" -> return SurveyMessageFragment(questions[position], surveyQuestionsListener)
            "happy" -> return SurveyHappyFragment(questions[position], surveyQuestionsListener)
            "edit" -> return SurveyEditFragment(questions[position], surveyQuestionsListener)
            "choice" -> return SurveyChoiceFragment(questions[position], surveyQuestionsListener)
        }

        return SurveyMessageFragment(null, surveyQuestionsListener)

    }
}
