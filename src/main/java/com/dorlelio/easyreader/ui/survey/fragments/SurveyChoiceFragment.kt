/*
 * Shows one survey question as text above a drop-down list and reports the chosen answer's value
 * to the listener, keyed by the page id. The list holds a prompt at index 0 followed by the names
 * of page.answers in order, so every spinner position is one ahead of its answer index.
 * HintAdapter keeps the prompt from being picked in the drop-down and shows it in a secondary
 * colour. The selection listener maps a position back to an answer value and sends 0 for the
 * prompt.
 */
package com.dorlelio.easyreader.ui.survey.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.survey.SurveyQuestions
import com.dorlelio.easyreader.utils.SurveyUtils

class SurveyChoiceFragment(
    val page: SurveyUtils.Page,
    val surveyQuestionsListener: SurveyQuestions.onListener
) : Fragment() {

    /**
     * The fragment manager rebuilds a saved page through this after the activity is recreated. The
     * survey dialog is gone by then, so the page has nothing to show or report.
     */
    constructor() : this(SurveyUtils.Page(), object : SurveyQuestions.onListener {})

    // Views
    lateinit var textView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_survey_choice, container, false)
        textView = view.findViewById(R.id.fragment_survey_choice_content_text_view)

        textView.text = page.name

        val spinner: Spinner = view.findViewById(R.id.fragment_survey_choice_selected_spinner)

        // The prompt goes first so that index 0 is never an answer; with no answers the list holds
        // only the prompt.
        val lines = mutableListOf(getString(R.string.survey_select_an_option))

        page.answers.forEach { element ->
            lines.add(element.name)
        }

        val context = context
        if (context != null) {
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 is the prompt and sends 0; any other position removes the prompt
                    // offset, e.g. position 2 sends page.answers[1].value.
                    if (position == 0) {
                        surveyQuestionsListener.valueChanged(page.id, 0)
                    } else {
                        surveyQuestionsListener.valueChanged(page.id, page.answers[position - 1].value)
                    }
                }
                override fun onNothingSelected(parentView: AdapterView<*>?) {}
            }
            val adapter = HintAdapter(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                lines,
            )
            spinner.adapter = adapter
        }

        return view
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Adapter whose first entry acts as a hint: it can show in the closed spinner but cannot be
     * picked from the open list.
     */
    class HintAdapter(
        context: Context,
        resource: Int,
        objects: MutableList<String>,
    ) : ArrayAdapter<Any>(context, resource, objects) {
        /**
         * Disables only the prompt row; every answer row stays enabled.
         */
        override fun isEnabled(position: Int): Boolean {
            return position != 0
        }

        override fun getDropDownView(
            position: Int, convertView: View?,
            parent: ViewGroup
        ): View {
            val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
            // The row view may be recycled from another position, so both branches set a colour to
            // keep the hint colour from carrying over to an answer row.
            if (position == 0) {
                // Set the hint text color
                view.setTextColor(ContextCompat.getColor(context,R.color.text_secondary_color))
            } else {
                view.setTextColor(ContextCompat.getColor(context,R.color.text_color))
            }
            return view
        }
    }
}
