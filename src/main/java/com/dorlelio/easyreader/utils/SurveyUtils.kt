/*
 * Connects the app to a remote survey server over HTTP with Retrofit. Each method in API collects
 * device and user identifiers, gets the shared endpoint client from getService and enqueues an
 * asynchronous call. It then passes the Response to the caller's callback, or null if the call
 * fails. The client is built on the first getService call against a base URL picked by the
 * server-environment preference, and is reused after that. Fixed product, platform and language
 * values fill the query defaults and the submit body, and Gson maps replies onto the plain classes
 * at the end.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.model.persistent.EasyReaderPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import kotlin.jvm.JvmStatic
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

object SurveyUtils{

    /**
     * A custom getter builds a preferences object and looks up the server by serverEnvironment on
     * every read. In practice it is read only once, because getService caches the client, so
     * changing the environment later does not move an existing client.
     */
    private val SURVEY_URL : String
        get() = EasyReaderApp.getAppContext().let { ctx ->
            Constants.Server.SURVEY_SERVERS[EasyReaderPreferences(PreferenceManager.getDefaultSharedPreferences(ctx), Gson(), ctx).serverEnvironment]
        }
    private const val PRODUCT_NAME : String = "ER"

    private var PRODUCT_BUILD_NUMBER : Int = 906

    /**
     * This is computed once when the object initialises. For example, language "en" and country
     * "US" give "en-us".
     */
    private var LANGUAGE_CODE : String = "${PhoneUtils.getLocaleLanguageCode().lowercase()}-${PhoneUtils.getPhoneCountryCode().lowercase()}"
    /**
     * The Amazon flavor maps to "Amazon" and the Base flavor to "Android". Every other flavor
     * falls to "Side loaded".
     */
    private var PLATFORM_NAME : String = when (BuildFlavor.current) {
        BuildFlavorInterface.BuildFlavorEnum.Amazon -> "Amazon"
        BuildFlavorInterface.BuildFlavorEnum.Base -> "Android"
        else -> "Side loaded"
    }

    @JvmStatic
    var onlyRefreshOpenServices : Boolean = true                        // If true, only open services are refreshed

    /**
     * Only getService assigns this field. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiService: ApiEndpointInterface

    @JvmStatic
    fun getService(): ApiEndpointInterface {
        // This check guards the lateinit read. Without it the first access would throw instead of
        // building the client.
        if (!this::apiService.isInitialized) {
            apiService = initiateApiService(SURVEY_URL, ApiEndpointInterface::class.java) as ApiEndpointInterface
        }
        return apiService
    }

    @JvmStatic
    private fun initiateApiService(url: String, apiClass: Class<*>) : Any
    {
        // Dates in replies are parsed with the given pattern, and lenient strictness lets Gson
        // accept loosely formed JSON.
        val gson : Gson = GsonBuilder()
            .setDateFormat("yyy-MM-dd HH:mm:ss")
            .setStrictness(Strictness.LENIENT)
            .create()

        // Retrofit's baseUrl throws IllegalArgumentException when the URL does not end with "/".
        // The relative paths on the interface, such as "check", are resolved against it.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(apiClass)
    }

    /**
     * Retrofit calls onResponse for any HTTP reply, error statuses included, so callers must check
     * the Response themselves. A null reaches the callback only from onFailure, which covers
     * network errors and reply-conversion errors.
     */
    object API {


        @JvmStatic
        fun getSurveyCheck(context: Context, callback: (Response<SurveyCheck>?)->Unit){
            // The install id is read from the stored settings of the named instance, and the user
            // id comes from the login claims.
            val installId = DolphinID.SettingsUtils.getSetting(context, "com.dorlelio.dolphinidlib:DolphinIDInstance", "instance_id")
            val userId = DolphinID.isLoggedIn(context, "YOUR_DOLPHIN_ID_APPLICATION_ID").claims.userId

            // Platform, language and product are left to the interface defaults. Customerid and
            // clear stay null, and Retrofit leaves null query parameters out of the URL.
            getService().surveyCheck(installId, dolphinId = userId).enqueue(object : Callback<SurveyCheck> {
                override fun onResponse(call: Call<SurveyCheck>, response: Response<SurveyCheck>) {
                    Log.d("SurveyAPI","Checking after survey")
                    Log.d("SurveyAPI", "Raw: " + response.raw())
                    callback(response)
                }

                override fun onFailure(call: Call<SurveyCheck>, t: Throwable) {
                    Log.d("SurveyAPI","Checking after survey failed!!")
                    t.printStackTrace()
                    callback(null)
                }
            })
        }

        /**
         * Download a survey from server
         * @param surveyId short string identifying the survey on server
         * @param callback to hold the survey object if retrieved successfully
         */
        @JvmStatic
        fun getSurvey(surveyId:String, callback: (Response<Survey>?)->Unit)
        {
            // Every pair in this map becomes a query parameter through @QueryMap, for example
            // surveyid=abc&platform=Android&language=en-us&product=ER.
            val parametersMap = hashMapOf<String, String>()
            parametersMap.put("surveyid", surveyId)
            parametersMap.put("platform", PLATFORM_NAME)
            parametersMap.put("language", LANGUAGE_CODE)
            parametersMap.put("product", PRODUCT_NAME)
            getService().getSurvey(parametersMap).enqueue(object : Callback<Survey> {
                override fun onResponse(call: Call<Survey>, response: Response<Survey>) {
                    Log.d("SurveyAPI","Getting survey questions")
                    Log.d("SurveyAPI", "Raw: " + response.raw())
                    callback(response)
                }
                override fun onFailure(call: Call<Survey>, t: Throwable) {
                    t.printStackTrace()
                    Log.d("SurveyAPI","Getting survey questions failed!!")
                    callback(null)
                }
            })
        }

        @JvmStatic
        fun postSurveyClear(context: Context, surveyId: String, callback: (Response<ReturnValue>?)->Unit)
        {
            val installId = DolphinID.SettingsUtils.getSetting(context, "com.dorlelio.dolphinidlib:DolphinIDInstance", "instance_id")
            getService().surveyClear(installId, surveyId).enqueue(object : Callback<ReturnValue> {
                override fun onResponse(call: Call<ReturnValue>, response: Response<ReturnValue>) {
                    Log.d("SurveyAPI","Removing device from survey queue")
                    Log.d("SurveyAPI", "Raw: " + response.raw())
                    callback(response)
                }
                override fun onFailure(call: Call<ReturnValue>, t: Throwable) {
                    t.printStackTrace()
                    Log.d("SurveyAPI","Removing device from survey queue failed!!")
                    callback(null)
                }
            })
        }

        @JvmStatic
        fun postSubmitSurvey(context: Context, surveyId: String, answers: Map<String, Any>, callback: (Response<ReturnValue>?)->Unit)
        {
            // Unlike the check and clear calls, this one takes the device id from getDeviceId
            // rather than from the stored instance setting.
            val installId = DolphinID.getDeviceId(context)
            val parametersMap = hashMapOf<String, Any>()
            parametersMap.put("surveyid", surveyId)
            parametersMap.put("deviceid", installId)
            parametersMap.put("platform", PLATFORM_NAME)
            parametersMap.put("language", LANGUAGE_CODE)
            parametersMap.put("answers", answers)
            parametersMap.put("product", PRODUCT_NAME)
            parametersMap.put("version", PRODUCT_BUILD_NUMBER)
            // The logged-in user id is sent under the key "snint".
            parametersMap.put("snint", DolphinID.isLoggedIn(context, "YOUR_DOLPHIN_ID_APPLICATION_ID").claims.userId)

            // Jackson serialises the map by hand, so the answers map is nested as a JSON object
            // and the build number is sent as a number, e.g.
            // {"surveyid":"abc","answers":{...},"version":906,...}. HashMap does not fix the key
            // order.
            val requestBody = ObjectMapper().writeValueAsString(parametersMap).toRequestBody("application/json".toMediaTypeOrNull())

            // The map is serialised a second time, only for the log line.
            Log.d("SurveyAPI", "Body: " + ObjectMapper().writeValueAsString(parametersMap))
            getService().submitSurvey(requestBody).enqueue(object : Callback<ReturnValue> {
                override fun onResponse(call: Call<ReturnValue>, response: Response<ReturnValue>) {
                    Log.d("SurveyAPI","Submitting survey answers")
                    Log.d("SurveyAPI", "Raw: " + response.raw())
                    callback(response)
                }
                override fun onFailure(call: Call<ReturnValue>, t: Throwable) {
                    t.printStackTrace()
                    Log.d("SurveyAPI","Submitting survey answers failed!!")
                    callback(null)
                }
            })
        }
    }

    interface ApiEndpointInterface {

        /**
         * The default parameter values apply only to Kotlin callers. Java callers must pass every
         * argument.
         */
        @GET("check")
        fun surveyCheck(@Query("deviceid") deviceId: String,
                        @Query("customerid") customerId:String? =  null,
                        @Query("dolphinid") dolphinId:String? = null,
                        @Query("clear ") clear:Boolean? =  null,
                        @Query("platform") platform:String = PLATFORM_NAME,
                        @Query("language") language:String = LANGUAGE_CODE,
                        @Query("product") product:String = PRODUCT_NAME
        ): Call<SurveyCheck>

        /**
         * The body arrives already encoded, so the Gson converter is not used on the request side.
         */
        @POST("submit")
        fun submitSurvey(@Body params: RequestBody): Call<ReturnValue>

        @GET("get")
        fun getSurvey(@QueryMap parameters: Map<String, String>):Call<Survey>

        @GET("clear")
        fun surveyClear(@Query("deviceid") deviceId:String,
                        @Query("surveyid") surveyId:String,
                        @Query("platform") platform:String = PLATFORM_NAME,
                        @Query("product") product:String = PRODUCT_NAME
        ):Call<ReturnValue>

    }

    /**
     * Gson builds this through its no-arg constructor, so ret stays 0 when the reply leaves it
     * out.
     */
    class ReturnValue {
        var ret : Int = 0
    }

    class Survey
    {
        var ret : Int = 0
        var surveyid : String = ""
        var question : Question = Question()
    }

    /**
     * Pagecount and questions are taken from the server as sent; nothing here checks them against
     * the size of pages.
     */
    class Question() {
        var pagecount : Int = 0
        var questions : Int = 0
        var name   : String = ""
        var pages  : List<Page> = listOf()
    }

    class Page() {
        var id   : String = ""
        var type : String = ""
        var name : String = ""
        var answers : List<Answer> = listOf()
    }

    class Answer() {
        var value   : Int = 0
        var name    : String = ""
    }

    class SurveyCheck {
        var ret : Int = 0
        var surveyid : String = ""
        var name : String = ""
        var description : String = ""
        /**
         * A value of -1 remains when the check reply carries no repeat field.
         */
        var repeat: Int = -1
    }



}
