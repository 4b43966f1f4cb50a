/*
 * Shows one survey question with five tappable star images and reports a rating from 1 to 5 to the
 * listener under the page id. The fragment reports 0 as soon as it is constructed, so the page has
 * a value before any star is tapped. onCreateView binds the question text and the five stars and
 * routes every star click into selectedImage. That method clears the look of all stars, marks the
 * tapped one with a stroke background and a spoken selected suffix, stores its rank and reports it
 * again. The star fields are lateinit and are set only in onCreateView, so selectedImage must not
 * run before the view exists.
 */
package com.dorlelio.easyreader.ui.survey.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.ui.survey.SurveyQuestions
import com.dorlelio.easyreader.utils.SurveyUtils

class SurveyHappyFragment(
    val page: SurveyUtils.Page,
    val surveyQuestionsListener: SurveyQuestions.onListener
) : Fragment(){

    /**
     * The fragment manager rebuilds a saved page through this after the activity is recreated. The
     * survey dialog is gone by then, so the page has nothing to show or report.
     */
    constructor() : this(SurveyUtils.Page(), object : SurveyQuestions.onListener {})

    // Views
    lateinit var textView: TextView
    lateinit var star1: ImageView
    lateinit var star2: ImageView
    lateinit var star3: ImageView
    lateinit var star4: ImageView
    lateinit var star5: ImageView

    /**
     * Current rating: 0 until a star is tapped, then 1 to 5 matching the tapped star's position.
     */
    var selectedImage = 0
    
    /**
     * Runs at construction, before any view is created, so the listener sees 0 for this page from
     * the start.
     */
    init {
        surveyQuestionsListener.valueChanged(page.id, selectedImage)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_survey_happy, container, false)

        textView = view.findViewById(R.id.fragment_survey_happy_content_text_view)
        textView.text = page.name
        
        star1 = view.findViewById(R.id.fragment_survey_happy_1_star_image_view)
        star2 = view.findViewById(R.id.fragment_survey_happy_2_star_image_view)
        star3 = view.findViewById(R.id.fragment_survey_happy_3_star_image_view)
        star4 = view.findViewById(R.id.fragment_survey_happy_4_star_image_view)
        star5 = view.findViewById(R.id.fragment_survey_happy_5_star_image_view)

        // All five stars share one handler, which tells them apart by the clicked view.
        star1.setOnClickListener { selectedImage(it) }
        star2.setOnClickListener { selectedImage(it) }
        star3.setOnClickListener { selectedImage(it) }
        star4.setOnClickListener { selectedImage(it) }
        star5.setOnClickListener { selectedImage(it) }

        return view
    }

    override fun onStart() {
        super.onStart()
    }

    fun selectedImage(view: View) {
        val context = requireContext()
        // Resets every star to the plain ripple background first, so only the newly tapped star
        // ends up outlined.
        star1.background = ContextCompat.getDrawable(context,R.drawable.ripple_on_press_background)
        star2.background = ContextCompat.getDrawable(context,R.drawable.ripple_on_press_background)
        star3.background = ContextCompat.getDrawable(context,R.drawable.ripple_on_press_background)
        star4.background = ContextCompat.getDrawable(context,R.drawable.ripple_on_press_background)
        star5.background = ContextCompat.getDrawable(context,R.drawable.ripple_on_press_background)
        // Restores each star's base description so a star chosen earlier no longer announces
        // itself as selected.
        star1.contentDescription = requireContext().resources.getString(R.string.survey_happy_sad_1)
        star2.contentDescription = requireContext().resources.getString(R.string.survey_happy_sad_2)
        star3.contentDescription = requireContext().resources.getString(R.string.survey_happy_sad_3)
        star4.contentDescription = requireContext().resources.getString(R.string.survey_happy_sad_4)
        star5.contentDescription = requireContext().resources.getString(R.string.survey_happy_sad_5)
        // Views are matched by equality against the star fields, and any view other than the first
        // four falls to the star5 branch; e.g. tapping the fourth star sets selectedImage to 4.
        when(view) {
            star1 -> {
                star1.background = ContextCompat.getDrawable(context,R.drawable.selected_stroke)
                // The selected star's description is its base label, a space, then the selected
                // string, so accessibility services read both.
                star1.contentDescription =
                    requireContext().resources.getString(R.string.survey_happy_sad_1) + " " +
                            requireContext().resources.getString(R.string.appSettings_acc_selected)
                selectedImage = 1
            }
            star2 -> {
                star2.background = ContextCompat.getDrawable(context,R.drawable.selected_stroke)
                star2.contentDescription =
                    requireContext().resources.getString(R.string.survey_happy_sad_2) + " " +
                            requireContext().resources.getString(R.string.appSettings_acc_selected)
                selectedImage = 2
            }
            star3 -> {
                star3.background = ContextCompat.getDrawable(context,R.drawable.selected_stroke)
                star3.contentDescription =
                    requireContext().resources.getString(R.string.survey_happy_sad_3) + " " +
                            requireContext().resources.getString(R.string.appSettings_acc_selected)
                selectedImage = 3
            }
            star4 -> {
                star4.background = ContextCompat.getDrawable(context,R.drawable.selected_stroke)
                star4.contentDescription =
                    requireContext().resources.getString(R.string.survey_happy_sad_4) + " " +
                            requireContext().resources.getString(R.string.appSettings_acc_selected)
                selectedImage = 4
            }
            else -> {
                star5.background = ContextCompat.getDrawable(context,R.drawable.selected_stroke)
                star5.contentDescription =
                    requireContext().resources.getString(R.string.survey_happy_sad_5) + " " +
                            requireContext().resources.getString(R.string.appSettings_acc_selected)
                selectedImage = 5
            }
        }
        // Reports after every tap, even when the same star is tapped again, in which case the same
        // rating is sent once more.
        surveyQuestionsListener.valueChanged(page.id, selectedImage)
    }
}
