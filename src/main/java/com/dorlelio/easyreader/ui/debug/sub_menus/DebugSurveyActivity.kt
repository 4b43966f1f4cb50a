package com.dorlelio.easyreader.ui.debug.sub_menus

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.survey.Survey
import com.dorlelio.easyreader.ui.survey.SurveyStates
import com.dorlelio.easyreader.utils.SurveyUtils
import java.util.Date

/**
 * Shows the stored survey dates and last action, forces a survey without the server check, and
 * lets the next check run at once.
 */
class DebugSurveyActivity : BaseActivity() {

    private lateinit var infoTextView: TextView

    init {
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        infoTextView = findViewById(R.id.debugSurveyInfoTextView)
        findViewById<Button>(R.id.debugSurveyOpenTestSurveyButton).setOnClickListener { openTestSurvey() }
        findViewById<Button>(R.id.debugSurveyResetNextSurveyCheckButton).setOnClickListener { resetNextSurveyCheck() }

        updateInfo()
    }

    fun updateInfo() {
        infoTextView.text = """Next survey check:
            |${persistentStorageModel.surveyNextDate}
            | 
            |Last survey shown:
            |${persistentStorageModel.surveyLastDate}
            | 
            |Last survey action:
            |${persistentStorageModel.surveyLastAction}
        """.trimMargin()
    }

    private fun openTestSurvey() {
        val testSurvey = SurveyUtils.SurveyCheck().apply {
            ret = 1
            surveyid = "productsatisfaction"
            name = "Test survey"
            description = "Opened from the debug menu without a survey check."
        }
        Survey(this, persistentStorageModel).run {
            setSurveyListener(object : Survey.SurveyListener {
                override fun surveyEnded(surveyState: SurveyStates) {
                    updateInfo()
                }
            })
            show(testSurvey)
        }
    }

    private fun resetNextSurveyCheck() {
        persistentStorageModel.surveyNextDate = Date()
        updateInfo()
    }

    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
                ToolbarActivityHelper(R.layout.activity_debug_survey),
                ProvideUpArrowActivityHelper())
    }
}
