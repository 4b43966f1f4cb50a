/*
 * Event carrying a nullable Retrofit response whose body holds the registration result.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.dolphinidlib.responses.RegisterResponse
import com.dorlelio.easyreader.eventbus.EventBus
import retrofit2.Response

class DolphinIdRegistrationDoneEvent(val response: Response<RegisterResponse>?) : EventBus.Event
