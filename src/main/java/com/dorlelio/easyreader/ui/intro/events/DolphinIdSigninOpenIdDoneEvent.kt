/*
 * Event carrying a nullable token-array Retrofit response from an OpenID sign-in, plus a status
 * code string.
 */
package com.dorlelio.easyreader.ui.intro.events

import com.dorlelio.dolphinidlib.data.Token
import com.dorlelio.easyreader.eventbus.EventBus
import retrofit2.Response

class DolphinIdSigninOpenIdDoneEvent(val response: Response<Array<Token>>?, val statusCode: String) : EventBus.Event
