/*
 * Event carrying a nullable Retrofit response holding the token array from a sign-in.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.dolphinidlib.data.Token
import com.dorlelio.easyreader.eventbus.EventBus
import retrofit2.Response

class DolphinIdSigninDoneEvent(val response: Response<Array<Token>>?) : EventBus.Event
