/*
 * Keeps a lazily built Retrofit client for a single form-encoded login call, and passes details of
 * newly loaded reader content on to DataSyncService. loginWithCode posts the trimmed code and
 * hands the token from the JSON body, or null, to a callback. validateCode checks a code's format
 * locally, but loginWithCode does not call it, so callers must check first if they need to.
 * addRecentBook chooses between a book record and a clipboard-text record based on the content's
 * flags.
 */
package com.dorlelio.easyreader.utils

import android.app.Activity
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.dorlelio.easyreader.extensions.getContentProviderId
import com.dorlelio.easyreader.extensions.getNVP
import com.dorlelio.easyreader.extensions.toA
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object DataSyncUtils {
    /**
     * Gson fills this from the response JSON; the default constructor runs first, so token stays
     * "" when the body has no token field.
     */
    class LoginResponse {
        var token: String = ""
    }

    private interface ApiEndpointInterface {
        @FormUrlEncoded
        @POST("auth/code")
        fun login(
            @Field("code") code: String
        ): Call<LoginResponse>
    }

    private const val BASE_IP = "sync.example"
    private val BASE_URL = "https://$BASE_IP/"
    private val API_URL = BASE_URL + "api_auth/"

    /**
     * The trimmed code must be exactly 8 ASCII letters or digits. " ab12CD34 " passes, "ab12-CD3"
     * fails, and an empty string fails the length check even though the pattern alone would accept
     * it.
     */
    fun validateCode(code: String): Boolean {
        val trimmedCode = code.trim()
        return trimmedCode.length == 8 && trimmedCode.matches("[A-Za-z0-9]*".toRegex())
    }

    private lateinit var apiService: ApiEndpointInterface

    /**
     * The client is built on first access and the same instance is reused after that.
     */
    private val service: ApiEndpointInterface
        get() {
            if (!::apiService.isInitialized) {
                apiService = initiateApiService(
                    API_URL,
                    ApiEndpointInterface::class.java
                ) as ApiEndpointInterface
            }
            return apiService
        }

    /**
     * The lenient Gson settings let the converter accept JSON that strict parsing would reject.
     */
    private fun initiateApiService(url: String, apiClass: Class<*>): Any? {
        val gson = GsonBuilder()
            .setDateFormat("yyy-MM-dd HH:mm:ss")
            .setStrictness(Strictness.LENIENT)
            .create()

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build().create(apiClass)
    }

    /**
     * The callback gets null on network failure, and also when the server answers with a non-2xx
     * status, because body() is then null. A successful body with no token field yields "".
     */
    fun loginWithCode(
        code: String,
        callback: (token: String?) -> Unit
    ) {
        val call: Call<LoginResponse> = service.login(
            code = code.trim()
        )

        call.enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                callback(null)
            }

            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                val res = response.body()
                callback(res?.token)
            }
        })
    }

    fun addRecentBook(
        activity: Activity,
        readerContent: ReaderContent,
        sessionModel: SessionModel
    ) {
        // Content that is neither a book nor clipboard text is ignored. Missing book values fall
        // back to "" or "0" (for size), so DataSyncService always gets non-null converted strings
        // for those fields.
        if (readerContent.isBook) {
            val cpName = readerContent.book?.let {
                sessionModel.contentProviders?.getContentProviderName(
                    cpID = it.getContentProviderId()
                )
            }
                ?: ""

            DataSyncService.easyreaderOnLoadBook(
                readerContent.book?.GetId(),
                readerContent.book?.GetTitle(),
                readerContent.book?.GetAuthor(),
                StringUtils.toA(cpName),
                readerContent.book?.GetContentProviderId(),
                readerContent.book?.GetLocalId(),
                readerContent.book?.GetThumbnail(),
                readerContent.book?.getNVP("org_mimetype")?.toA() ?: "".toA(),
                readerContent.book?.getNVP("org_url")?.toA() ?: "".toA(),
                readerContent.book?.getNVP("org_size")?.toA() ?: "0".toA()
            )

            // This runs only after the load record has been handed over.
            DataSyncService.easyreaderSyncRecentBooksTemp(activity)
        } else if (readerContent.isClipboardText) {
            // When there is no clipboard key, an empty converted string is sent instead.
            DataSyncService.easyreaderOnLoadClipboardText(
                readerContent.clipboardText?.getOrGenerateKey()?.toA() ?: "".toA()
            )
        }
    }
}
