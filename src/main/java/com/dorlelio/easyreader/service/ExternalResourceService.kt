/*
 * Downloads remote content over OkHttp and wraps each download in an RxJava 1 Observable. Each
 * Observable runs its blocking call only when subscribed, on the subscribing thread, and runs it
 * again for every new subscription. getTextFromUrl emits one response body as text. getVoices
 * fetches two voice lists one after the other, parses both with Gson and emits a single merged
 * VoiceResponse. A non-success status code or an IOException ends the stream with onError and
 * emits no value.
 */
package com.dorlelio.easyreader.service

import android.util.Log
import com.google.gson.Gson
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_audio_settings.VoiceResponse
import com.dorlelio.easyreader.utils.Constants
import com.dorlelio.easyreader.utils.ResUtils
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable

/**
 * client sends every request built here; gson is used only to parse the voice lists.
 */
class ExternalResourceService(var client: OkHttpClient, var gson: Gson) {

    val TAG: String = "ExternalResourceService"

    fun getTextFromUrl(url: String): Observable<String> {
        return rx.Observable.create { subscriber ->
            try {
                val request = Request.Builder()
                    .url(url)
                    .build()

                // execute() blocks the subscribing thread until the response arrives.
                val response = client.newCall(request).execute()

                // Any status outside 200-299 counts as failure; the body is not read, and the
                // response is closed so its connection is released.
                if (!response.isSuccessful) {
                    subscriber.onError(Exception("Response unsuccessful: $response"))
                    response.close()
                    return@create
                }
                // string() reads the whole body into memory and closes it, so this path needs no
                // separate close.
                val content = response.body!!.string()
                subscriber.onNext(content)
                subscriber.onCompleted()

            } catch (e: IOException) {
                // Only IOException is caught here, and it is forwarded as the stream's error.
                subscriber.onError(e)
            }
        }
    }

    /**
     * Fetches the Vocalizer and RensaVio voice lists and emits them as one merged response.
     */
    fun getVoices() : Observable<VoiceResponse> {
        // Both downloads run inside this one subscription, so each subscriber triggers both
        // requests again.
        return rx.Observable.create { subscriber ->
            try {
                val request = Request.Builder()
                    .url(ResUtils.getURL(Constants.DOWNLOAD_URL, R.string.url_download_vocalizer_voices, ctx = EasyReaderApp.getAppContext()))
                    .header(Constants.DOWNLOAD_HEADER, Constants.DOWNLOAD_HEADER_VALUE)
                    .build()

                val response = client.newCall(request).execute()

                // A failed Vocalizer list stops the method before the RensaVio request is made.
                if (!response.isSuccessful) {
                    subscriber.onError(Exception("Response unsuccessful: $response"))
                    Log.e(TAG,"Failed to download external list of Vocalizer voices: ${response.message}")
                    response.close()
                    return@create
                }
                // use closes the response once Gson has parsed the body stream, whether parsing
                // succeeds or throws.
                val voiceResponse : VoiceResponse = response.use { gson.fromJson(it.body!!.charStream(), VoiceResponse::class.java) }

                // The RensaVio request starts only after the Vocalizer call has returned, so the
                // two requests never overlap.
                val paidVoicesRequest = Request.Builder()
                    .url(ResUtils.getURL(Constants.DOWNLOAD_URL, R.string.url_download_rensavio_voices, ctx = EasyReaderApp.getAppContext()))
                    .header(Constants.DOWNLOAD_HEADER, Constants.DOWNLOAD_HEADER_VALUE)
                    .build()
                val paidVoicesResponse = client.newCall(paidVoicesRequest).execute()
                // If this second request fails, the Vocalizer list already parsed is dropped and
                // only the error is emitted.
                if (!paidVoicesResponse.isSuccessful) {
                    subscriber.onError(Exception("Response unsuccessful: $paidVoicesResponse"))
                    Log.e(TAG,"Failed to download external list of RensaVio voices: ${paidVoicesResponse.message}")
                    paidVoicesResponse.close()
                    return@create
                }

                val paidVoicesResponseContent : VoiceResponse = paidVoicesResponse.use { gson.fromJson(it.body!!.charStream(), VoiceResponse::class.java) }
                // Vocalizer voices come first and RensaVio voices follow, with duplicates kept;
                // for example, 3 plus 2 voices give a list of 5.
                val mergedVoices = voiceResponse.voice.toMutableList()
                mergedVoices.addAll(paidVoicesResponseContent.voice)
                // baseurl comes from the Vocalizer response only; the RensaVio baseurl is dropped.
                val mergedVoiceResponse = VoiceResponse(voiceResponse.baseurl, mergedVoices.toList())
                subscriber.onNext(mergedVoiceResponse)
                subscriber.onCompleted()
            } catch (e: IOException) {
                // An IOException from either request ends up here and ends the stream with that
                // error.
                Log.e(TAG, "Error writing external voices to disk: ${e.message}")
                subscriber.onError(e)
            }
        }
    }

}
