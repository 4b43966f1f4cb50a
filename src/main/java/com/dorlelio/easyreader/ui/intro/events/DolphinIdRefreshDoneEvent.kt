/*
 * Event carrying a nullable Retrofit response holding an array of tokens after a refresh.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.dolphinidlib.data.Token
import com.dorlelio.easyreader.eventbus.EventBus
import retrofit2.Response

class DolphinIdRefreshDoneEvent(val response: Response<Array<Token>>?) : EventBus.Event
