/*
 * The outcomes a survey can end with, reported through surveyEnded.
 */
package com.dorlelio.easyreader.ui.survey

enum class SurveyStates {
    IGNORED,
    CANCELED,
    LATER,
    SUBMITTED
}
