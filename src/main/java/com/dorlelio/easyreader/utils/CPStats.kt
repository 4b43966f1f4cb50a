/*
 * Reports reader loading errors to a remote stats server through a form-encoded POST. setServer
 * must run before the first getService call: getService builds the Retrofit service once from
 * _apiUrl and caches it, so later setServer calls don't affect it. registerReaderLog gathers
 * content, platform and app details, Base64-encodes the title and error text, then enqueues the
 * request asynchronously and only logs the outcome.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.base.ReaderContent
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

object CPStats {
    /**
     * Built on the first getService call and reused after that.
     */
    private lateinit var apiService: CPStatsApiEndpointInterface
    val TAG = "CPStats"

    @JvmStatic
    fun setServer(apiUrl: String) {
        _apiUrl = apiUrl
    }

    /**
     * Reading this before setServer assigns it throws UninitializedPropertyAccessException from
     * getService.
     */
    lateinit var _apiUrl: String
    lateinit var _readerErrorUrl: String

    @JvmStatic
    fun getService(): CPStatsApiEndpointInterface {
        if (!::apiService.isInitialized) {
            apiService =
                initiateApiService(_apiUrl, CPStatsApiEndpointInterface::class.java) as CPStatsApiEndpointInterface
        }

        return apiService
    }

    @JvmStatic
    private fun initiateApiService(url: String, apiClass: Class<*>): Any {
        // Lenient strictness lets Gson parse slightly malformed JSON replies instead of failing.
        val gson: Gson = GsonBuilder()
            .setDateFormat("yyy-MM-dd HH:mm:ss")
            .setStrictness(
                Strictness.LENIENT
            )
            .create()
        // The same 15-second limit applies separately to connect, read and write.
        val connectionTimeout = 15
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(connectionTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(connectionTimeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(connectionTimeout.toLong(), TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build().create(apiClass)
    }


    @JvmStatic
    fun registerReaderLog(context: Context, errorCode: Int, error: String, readerContent: ReaderContent) {
        val isAmazonFlavor = BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)
        // Sent as the x-access-token header.
        val refreshToken = DolphinID.API.getRefreshToken(context)
        // Book id, else issue id, else the clipboard text key
        val contentId = (readerContent.book?.GetLocalId() ?: readerContent.issue?.GetId())
            ?.toString(Charsets.UTF_8) ?: readerContent.clipboardText?.getOrGenerateKey() ?: ""
        val platformName = if (isAmazonFlavor) "Fire OS" else "Android"
        val platformVersion = Build.VERSION.SDK_INT.toString()
        val clientName = context.getString(R.string.app_name)
        val clientVersion = Utils.getAppVersion(context)
        // Base64.DEFAULT wraps lines and appends a newline, so "Hi" is sent as "SGk=\n". The
        // content id falls back to an empty string when the content has no book, issue or
        // clipboard key.
        getService().add(
            content_provider_id = readerContent.contentProviderId,
            content_id = contentId,
            content_title = Base64.encode(
                readerContent.title.toByteArray(Charsets.UTF_8), Base64.DEFAULT
            ).toString(Charsets.UTF_8),
            content_mimetype = readerContent.contentType,
            error = Base64.encode(
                error.toByteArray(Charsets.UTF_8), Base64.DEFAULT
            ).toString(Charsets.UTF_8),
            error_code = errorCode,
            platform_name = platformName,
            platform_version = platformVersion,
            client_name = clientName,
            client_version = clientVersion,
            refreshToken
        ).enqueue(object : Callback<ReaderLog> {
            override fun onResponse(
                call: Call<ReaderLog>,
                response: Response<ReaderLog>
            ) {
                // isSuccessful covers only 2xx codes. For other codes Retrofit leaves body() null,
                // so the message and error parts of the log read "null".
                if (response.isSuccessful) {
                    Log.d(
                        TAG,
                        "CPStats -> Registered Reader log(" + response.code() + "): " + response.body()?.message
                    )
                } else {
                    Log.d(TAG, response.raw().toString())
                    Log.e(
                        TAG,
                        "CPStats -> Error when when registering reader log(" + response.code() + "): " + response.message() + ":" + response.body()?.message + ":" + response.body()?.error
                    )
                }
            }

            // Called for transport or conversion failures, with no HTTP response. There is no
            // retry, so the report is lost.
            override fun onFailure(call: Call<ReaderLog>, t: Throwable) {
                Log.e(TAG, "CPStats -> Failed to register loading error: " + t.message)
                t.printStackTrace()
            }

        })
    }

    /**
     * Each field maps to a form field of the same name. The parameters are nullable, and Retrofit
     * leaves null fields out of the form body.
     */
    interface CPStatsApiEndpointInterface {
        @POST("add")
        @FormUrlEncoded
        fun add(
            @Field("content_provider_id") content_provider_id: String?,
            @Field("content_id") content_id: String?,
            @Field("content_title") content_title: String?,
            @Field("content_mimetype") content_mimetype: String?,
            @Field("error") error: String?,
            @Field("error_code") error_code: Int?,
            @Field("platform_name") platform_name: String?,
            @Field("platform_version") platform_version: String?,
            @Field("client_name") client_name: String?,
            @Field("client_version") client_version: String?,
            @Header("x-access-token") token: String?,
        ): Call<ReaderLog>
    }

    /**
     * Gson fills these fields from the server's JSON reply. Any field the reply doesn't contain
     * stays null.
     */
    class ReaderLog {
        var result: Any? = null
        var message: String? = null
        var error: String? = null
    }
}
