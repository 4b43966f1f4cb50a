/*
 * Event carrying a nullable raw-body Retrofit response for continuing a registration.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.easyreader.eventbus.EventBus
import okhttp3.ResponseBody
import retrofit2.Response

class DolphinIdRegistrationContinueEvent(val response: Response<ResponseBody>?) : EventBus.Event
