/*
 * Wraps a token-based account server for the app. Retrofit calls register, log in, refresh tokens
 * and load profile data, and every token the server returns is written to SharedPreferences, keyed
 * by service ID. Stored tokens are later read back and checked locally as signed JWTs against a
 * public key bundled as a raw resource. The claims from that check decide login state, role,
 * revision, premium status and when to refresh. A separate preference store holds a basic
 * account's ID and tokens, which can be copied over the main token store. setServer must run
 * before the first getService, because the Retrofit service is built once from the API URL and
 * then reused.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.jaredrummler.android.device.DeviceName
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.LoginService
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread
import com.dorlelio.easyreader.ui.common.events.OnContentProvidersInDataSyncChanged
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.MalformedJwtException
import io.jsonwebtoken.UnsupportedJwtException
import io.jsonwebtoken.security.SignatureException
import java.io.Serializable
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Singleton holding the server URLs, the lazily built Retrofit service and the cached user ID. Its
 * members reach SharedPreferences only through SettingsUtils, so changes to the refresh token also
 * update that cache.
 */
object DolphinID {
    // When true only the default services are refreshed; otherwise the bookshelf SDK service is included too.
    @JvmStatic
    var onlyRefreshOpenServices = true

    /**
     * Log tag shared by the outer object and by API, which has no tag of its own.
     */
    val TAG = DolphinID::class.java.simpleName
    /**
     * Filled by setServer; stays empty until setServer has run.
     */
    var oauthAuthUrl = ""
    /**
     * Derived from apiUrl, so it carries the extra "api/" segment that oauthAuthUrl lacks.
     */
    var oauthTokenUrl = ""

    /**
     * Server status codes kept as plain Int constants; the code shown never compares against them.
     */
    const val STATUS_CODE_ACCOUNT_DELETED = 20020006
    const val STATUS_CODE_SUBUSER_NOREFRESH_ORG_EXPIRED_PREMIUM = 30030084

    // Setting constants
    const val SETTINGS_APP = "com.dorlelio.dolphinidlib:DolphinIDInstance"
    /**
     * SETTINGS_APP names a preferences file, and this constant is the key inside it where
     * getDeviceId stores the per-install UUID.
     */
    const val SETTINGS_APP_INSTANCE_ID = "instance_id"
    /**
     * Key name in the SETTINGS_APP preferences file.
     */
    const val SETTINGS_APP_LAST_PHONE_HOME = "phone_home"
    /**
     * Key name in the SETTINGS_APP preferences file; its value is the constant's own name.
     */
    const val SETTINGS_APP_IS_BASIC_ACCOUNT = "SETTINGS_APP_IS_BASIC_ACCOUNT"

    /**
     * Preferences file holding only the basic account's user ID, under BASIC_ACCOUNT_ID.
     */
    const val BASIC_ACCOUNT = "com.dorlelio.dolphinidlib:DolphinIDBasicAccount"
    /**
     * Key inside BASIC_ACCOUNT; registerBasic writes it and isBasicAccount compares it with the
     * current token's userId.
     */
    const val BASIC_ACCOUNT_ID = "BASIC_ACCOUNT_ID"

    /**
     * Preferences file for the active login's tokens, one entry per service ID. putSetting and
     * clearSetting also watch it to keep userIdCache current.
     */
    const val SETTINGS_TOKENS = "com.dorlelio.dolphinidlib:DolphinIDTokens"
    /**
     * Preferences file with the same service-ID keys as SETTINGS_TOKENS, but holding the basic
     * account's tokens. switchToBasicAccount copies from here.
     */
    const val BASIC_ACCOUNT_TOKENS = "com.dorlelio.dolphinidlib:DolphinIDBasicAccountTokens"
    /**
     * Preferences file holding the login identity. login stores either the e-mail or the username
     * here, never both.
     */
    const val SETTINGS_USER = "com.dorlelio.dolphinidlib:DolphinIDUser"
    /**
     * Key in SETTINGS_USER, written by login when no e-mail was given.
     */
    const val SETTINGS_USER_FIELD_USERNAME = "username"
    /**
     * Key in SETTINGS_USER, written by login when an e-mail was given; it takes precedence over
     * the username.
     */
    const val SETTINGS_USER_FIELD_EMAIL = "email"

    // Status codes from the server
    const val HEADER_STATUS = "DolphinID-Status-Code"
    /**
     * Response header names. login reads HEADER_STATUS and passes its value to its callback; the
     * other names are not read in the code shown.
     */
    const val HEADER_STATUS_INFO = "DolphinID-Status-Code-Info"
    const val HEADER_PREMIUM_ORGUSER = "DolphinID-PremiumOrgUser"
    const val HEADER_PREMIUM_REVISION = "DolphinID-PremiumRevision"


    // The IDs for all DolphinID services
    const val SERVICE_REFRESH_ID = "f6850eec-9f5f-11e6-96fd-7054d252a3c6"
    /**
     * Service IDs are both the keys in the token stores and the comma-joined values sent in the
     * "services" form field. SERVICE_REFRESH_ID's token is the one sent as x-access-token.
     */
    const val SERVICE_DATASYNC_ID = "62af521f-7547-11e8-985b-005056aa4f0f"
    const val SERVICE_EASYREADER_ID = "9f92d772-bbb5-11e6-9b11-005056aa4f0f"
    /**
     * Not part of getServiceIds, so refresh and clearAllButRefreshToken leave it alone;
     * switchToBasicAccount still copies its token.
     */
    const val SERVICE_CONTENTMETA_ID = "30080897-42fd-11e8-985b-005056aa4f0f"
    /**
     * Added to getServiceIds only while onlyRefreshOpenServices is false.
     */
    const val SERVICE_BOOKSHELFSDK_ID = "74716db6-0796-11ea-9f23-005056aa4f0f"

    /**
     * Built once by getService; until then, reading it would throw because it is lateinit.
     */
    private lateinit var apiService: ApiEndpointInterface
    private var baseDomain = ""
    private var baseUrl = ""
    /**
     * Read only at the first getService call, so a later setServer does not change where API calls
     * go.
     */
    private var apiUrl = ""

    /**
     * Tool to switch between test and production server.
     * @param baseUrl the URL of the server, with a trailing slash
     */
    @JvmStatic
    fun setServer(baseUrl: String) {
        this.apiUrl = "${baseUrl}api/"
        oauthAuthUrl = "${baseUrl}oauth"
        oauthTokenUrl = "${apiUrl}oauth/exchange"
    }

    // Creates the Retrofit service on first use
    @JvmStatic
    fun getService(): ApiEndpointInterface {
        // The isInitialized check makes the first caller build the service and later callers reuse
        // it. Nothing here synchronises concurrent first calls.
        if (!::apiService.isInitialized) {
            // The cast is needed because initiateApiService returns Any.
            apiService = initiateApiService(apiUrl, ApiEndpointInterface::class.java) as ApiEndpointInterface
        }
        return apiService
    }

    /**
     * Builds a Retrofit proxy for apiClass against url. Retrofit rejects a base URL that is not a
     * valid HTTP URL ending in a slash, which is why setServer has to run first.
     */
    @JvmStatic
    private fun initiateApiService(url: String, apiClass: Class<*>): Any {
        // Lenient Gson accepts loosely formed JSON in responses. The date pattern applies to every
        // Date field in the response classes below, such as User.created.
        val gson = GsonBuilder()
                .setDateFormat("yyy-MM-dd HH:mm:ss")
                .setStrictness(Strictness.LENIENT)
                .create()
        // Connect, read and write each time out after 15 seconds; a timeout reaches onFailure in
        // the API wrappers.
        val client = OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build()
        return Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(apiClass)
    }

    interface ApiEndpointInterface {
        /**
         * Validate the given e-mail.
         * @param email the e-mail to test
         */
        @FormUrlEncoded
        @POST("validate-email")
        fun validateEmail(@Field("email") email: String
        ): Call<ResponseBody>


        /**
         * Change your account e-mail (username) to another e-mail.
         * @param email the current username
         * @param password the current password
         * @param newEmail the new username
         */
        @FormUrlEncoded
        @POST("change-email")
        fun changeEmail(@Field("email") email: String,
                        @Field("password") password: String,
                        @Field("newEmail") newEmail: String
        ): Call<ResponseBody>

        // AUTH

        /** Register a new DolphinID account
         * @param email e-mail
         * @param password password
         * @param services a list of services, comma-separated
         * @param caretakerEmail a caretaker e-mail
         * @param mailchimpEnabled 1 if MailChimp should be enabled, otherwise 0
         */
        @FormUrlEncoded
        @POST("register")
        fun register(@Field(value = "openIdToken") openIdToken: String?,
                     @Field(value = "email") email: String?,
                     @Field(value = "password") password: String?,
                     @Field(value = "services") services: String?,
                     @Field(value = "localeCountryCallingCode") localeCountryCallingCode: String,
                     @Field(value = "localeCountryCode") localeCountryCode: String,
                     @Field(value = "localeLanguageCode") localeLanguageCode: String,
                     @Field(value = "caretakerEmail") caretakerEmail: String?,
                     @Field(value = "mailchimpEnabled") mailchimpEnabled: Int,
                     @Field(value = "basicId") basicId: String?): Call<RegisterResponse>

        /**
         * Invoke a password reset for the account with the given e-mail.
         * @param email the email of the account
         */
        @FormUrlEncoded
        @POST("reset-password")
        fun resetPassword(@Field("email") email: String
        ): Call<ResponseBody>

        /** Register a new Basic account
         * @param services a list of services, comma-separated
         */
        @FormUrlEncoded
        @POST("register-basic")
        fun registerBasic(
                @Field(value = "localeCountryCallingCode") localeCountryCallingCode: String,
                @Field(value = "localeCountryCode") localeCountryCode: String,
                @Field(value = "localeLanguageCode") localeLanguageCode: String,
                @Field("services") services: String): Call<RegisterResponse>


        /**
         * Login with an OpenID token or with the given e-mail (or username) and password, for the given services.
         * @param services a list of services, comma-separated
         */
        @FormUrlEncoded
        @POST("login")
        fun login(
                @Field(value = "openIdToken") openIdToken: String?,
                @Field(value = "email") email: String?,
                @Field(value = "username") username: String?,
                @Field(value = "password") password: String?,
                @Field(value = "services") services: String?
        ): Call<Array<Token>>

        /**
         * Refresh tokens for the given services by using a refreshToken.
         * @param services a list of services, comma-separated, for refresh
         * @param token a token for the refresh service
         */
        @FormUrlEncoded
        @POST("refresh")
        fun refresh(@Field(value = "services") services: String, @Header("x-access-token") token: String): Call<Array<Token>>

        /**
         * Refresh tokens for the given services by using a refreshToken for a basic account.
         * @param services a list of services, comma-separated, for refresh
         * @param token a token for the refresh service
         */
        @FormUrlEncoded
        @POST("refresh-basic")
        fun refreshBasicAccount(@Field(value = "services") services: String, @Header("x-access-token") token: String): Call<Array<Token>>

        /**
         * Returns the status codes and classes used by the server.
         */
        @GET("status-codes")
        fun statusCodes(): Call<Codes>

        // PROFILE MANAGEMENT
        /**
         * Returns the profile of a user.
         * @param token the refresh token for a user
         */
        @GET("profile")
        fun loadProfile(@Header("x-access-token") token: String): Call<Profile>

        /**
         * Returns the settings of a user.
         * @param token the refresh token for a user
         */
        @GET("settings")
        fun loadSettings(@Header("x-access-token") token: String): Call<Settings>

        /**
         * Save the settings of a user, just the MailChimp option yet
         * @param mailchimpEnabled the mailchimp option
         * @param token the refresh token for a user
         */
        @FormUrlEncoded
        @POST("settings")
        fun editSettings(
                @Field(value = "mailchimpEnabled") mailchimpEnabled: String,
                @Header("x-access-token") token: String): Call<ResponseBody>

        // USER META DATA
        @Headers("Content-Type: application/json")
        @POST("usermeta/voicedownloaded")
        fun saveVoiceHadBeenDownloaded(@Body appIds: Int,
                                       @Header("x-access-token") token: String): Call<Void>

        /**
         * The response body maps to PaidVoiceUserMetaResponse, whose data array API.loadPaidVoices
         * passes on.
         */
        @GET("usermeta/paidvoices")
        fun loadPaidVoicesFromUserMeta(@Header("x-access-token") token: String): Call<PaidVoiceUserMetaResponse>

        // Register a device
        @FormUrlEncoded
        @POST("register-user-device")
        fun registerUserDevice(
                @Field("brand") brand: String,
                @Field("appName") appName: String,
                @Field("osType") osType: String,
                @Field("modelCode") modelCode: String,
                @Field("modelName") modelName: String,
                @Field("modelNumber") modelNumber: String,
                @Field("appVersion") appVersion: String,
                @Field("appBuild") appBuild: String,
                @Field("osName") osName: String,
                @Field("osVersion") osVersion: String,
                @Field("osBuild") osBuild: String,
                @Field("localeCountryCallingCode") localeCountryCallingCode: String,
                @Field("localeCountryCode") localeCountryCode: String,
                @Field("localeLanguageCode") localeLanguageCode: String,
                @Header("x-access-token") token: String
        ): Call<Device>

        /**
         * The response maps to SessionCodeResponse; only its code field is used.
         */
        @GET("session-code")
        fun getSessionCode(@Header("x-access-token") refreshToken: String): Call<SessionCodeResponse>

        /**
         * Returns no body; API.registerUserReference sends the EasyReader service token here
         * instead of the refresh token.
         */
        @FormUrlEncoded
        @POST("register-user-reference")
        fun registerUserReference(@Field("category") category: String,
                                  @Field("value1") value1: String,
                                  @Field("value2") value2: String,
                                  @Header("x-access-token") token: String): Call<Void>
    }

    /**
     * Asynchronous wrappers around ApiEndpointInterface plus token-store helpers. Every network
     * method enqueues its call and reports through a Kotlin callback. On Android, Retrofit
     * delivers these callbacks on the main thread by default, so callers may update UI in them.
     * Most wrappers signal a transport failure by passing null.
     */
    object API {
        /**
         * Validates the given e-mail, the callback gets null on failure.
         */
        @JvmStatic
        fun validateEmail(email: String, callback: (Response<ResponseBody>?) -> Unit) {
            // The callback receives the raw Response for any HTTP reply, including error codes, so
            // the caller must check isSuccessful itself.
            val call = getService().validateEmail(email)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    callback(response)
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    callback(null)
                }
            })
        }

        /**
         * Register a new account to DolphinID
         * Param basicId: the id of the current basic account.
         */
        @JvmStatic
        fun register(openIdToken: String?,
                     email: String?,
                     password: String?,
                     services: String?,
                     caretakerEmail: String?,
                     mailchimpEnabled: Boolean,
                     basicId: String,
                     applicationContext: Context,
                     callback: (Response<RegisterResponse>?) -> Unit) {
            // The calling code is converted to a String for the form field. The Boolean
            // mailchimpEnabled becomes 1 or 0 because the endpoint takes an Int.
            // applicationContext is not used here, and no tokens are stored; the caller handles
            // the RegisterResponse.
            val call = getService().register(openIdToken, email, password, services, PhoneUtils.getPhoneCountryCallingCode().toString(),
                    PhoneUtils.getPhoneCountryCode(), PhoneUtils.getLocaleLanguageCode(), caretakerEmail, if (mailchimpEnabled) 1 else 0, basicId)
            call.enqueue(object : Callback<RegisterResponse> {
                override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {
                    Log.d(TAG, "Register onResponse statusCode: " + response.code() + ", message: " + response.message())
                    callback(response)
                }

                override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                    Log.d(TAG, "Register onFailure message: " + t.message)
                    t.printStackTrace()
                    callback(null)
                }
            })
        }


        /**
         * Creates a basic account for the current service list. The returned tokens go to
         * BASIC_ACCOUNT_TOKENS and the user ID to BASIC_ACCOUNT, not to the main login stores.
         */
        @JvmStatic
        fun registerBasic(applicationContext: Context,
                          callback: (Response<RegisterResponse>?) -> Unit) {

            val call = getService().registerBasic(
                    PhoneUtils.getPhoneCountryCallingCode().toString(),
                    PhoneUtils.getPhoneCountryCode(),
                    PhoneUtils.getLocaleLanguageCode(),
                    getServiceIds().joinToString(","))
            call.enqueue(object : Callback<RegisterResponse> {
                override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {

                    // The previous basic account's ID and tokens are wiped only when the reply is
                    // a success. This keeps a failed registration from losing the old basic
                    // account.
                    if (response.isSuccessful) {
                        SettingsUtils.clearSettings(applicationContext, BASIC_ACCOUNT)
                        SettingsUtils.clearSettings(applicationContext, BASIC_ACCOUNT_TOKENS)
                    }
                    // Token writes depend only on the body having tokens, independent of the
                    // status check above.
                    response.body()?.tokens?.let {
                        for (token in response.body()?.tokens ?: arrayOf()) {
                            val success = DolphinID.SettingsUtils.putSetting(applicationContext, BASIC_ACCOUNT_TOKENS, token.serviceId, token.token)
                            Log.v(TAG, "Got Basic account wrote token (" + token.serviceId + "), success? : " + success)
                        }
                    }
                    response.body()?.user?.let { user ->
                        user.id?.let { id ->
                            SettingsUtils.putSetting(applicationContext, BASIC_ACCOUNT, BASIC_ACCOUNT_ID, id)
                        }

                    }
                    // Called after the preferences are written, so the callback can read the new
                    // basic account straight away.
                    callback(response)
                }

                override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                    t.printStackTrace()
                    callback(null)
                }
            })
        }

        /**
         * Refreshes the basic account's tokens for every ID in getServiceIds.
         */
        @JvmStatic
        fun refreshBasicAccount(applicationContext: Context,
                                callback: (Response<Array<Token>>?) -> Unit) {
            refreshBasicAccount(applicationContext, getServiceIds(), callback)
        }

        /**
         * Single-service form; it wraps the ID in a one-element array.
         */
        @JvmStatic
        fun refreshBasicAccount(applicationContext: Context,
                                serviceId: String,
                                callback: (Response<Array<Token>>?) -> Unit) {
            refreshBasicAccount(applicationContext, arrayOf(serviceId), callback)
        }

        /**
         * Sends the refresh token from the main SETTINGS_TOKENS store, not from
         * BASIC_ACCOUNT_TOKENS. The returned tokens are saved under BASIC_ACCOUNT_TOKENS.
         */
        @JvmStatic
        fun refreshBasicAccount(applicationContext: Context,
                                serviceIds: Array<String>,
                                callback: (Response<Array<Token>>?) -> Unit) {

            val serviceIdsJoined = TextUtils.join(",", serviceIds)
            val refreshToken = getRefreshToken(applicationContext)

            val call = DolphinID.getService().refreshBasicAccount(serviceIdsJoined, refreshToken)
            call.enqueue(object : Callback<Array<Token>> {
                override fun onResponse(call: Call<Array<Token>>, response: Response<Array<Token>>) {
                    // If everything went well, success is true
                    if (response.isSuccessful) {
                        // A null body gives an empty array, so nothing is written.
                        for (token in response.body() ?: arrayOf()) {
                            val success = SettingsUtils.putSetting(applicationContext, DolphinID.BASIC_ACCOUNT_TOKENS, token.serviceId, token.token)
                            Log.v(TAG, "Saving tokens to basic account, wrote token (" + token.serviceId + "), success? : " + success)
                        }

                    }
                    // If the basic account is the current login, replace its tokens too
                    if (isBasicAccount(applicationContext)) {
                        // isBasicAccount compares the stored basic ID with the userId in the
                        // current refresh token. When they match, the main store is updated as
                        // well, keeping both stores the same. On a failed reply the body is
                        // usually null, so this loop writes nothing.
                        for (token in response.body() ?: arrayOf()) {
                            val success = SettingsUtils.putSetting(applicationContext, DolphinID.SETTINGS_TOKENS, token.serviceId, token.token)
                            Log.v(TAG, "Replacing account tokens, wrote token (" + token.serviceId + "), success? : " + success)
                        }

                    }
                    callback(response)
                }

                override fun onFailure(call: Call<Array<Token>>, t: Throwable) {
                    t.printStackTrace()
                    callback(null)

                }
            })
        }

        /**
         * Refreshes every service from getServiceIds, so with the default flag the bookshelf SDK
         * token is not renewed.
         */
        @JvmStatic
        fun refresh(applicationContext: Context,
                    callback: (Response<Array<Token>>?) -> Unit) {
            this.refresh(applicationContext, getServiceIds(), callback)
        }

        /**
         * Single-service form; it wraps the ID in a one-element array.
         */
        @JvmStatic
        fun refresh(applicationContext: Context,
                    serviceId: String,
                    callback: (Response<Array<Token>>?) -> Unit) {
            this.refresh(applicationContext, arrayOf(serviceId), callback)

        }

        /**
         * Refresh the given services. Accepts an array of one or more service id:s, saves all tokens into settings.
         */
        @JvmStatic
        fun refresh(applicationContext: Context,
                    serviceIds: Array<String>,
                    callback: (Response<Array<Token>>?) -> Unit) {
            // For example, two IDs join to "a,b" for the services form field. The stored refresh
            // token authenticates the request.
            val serviceIdsJoined = TextUtils.join(",", serviceIds)
            val refreshToken = getRefreshToken(applicationContext)

            val call = getService().refresh(serviceIdsJoined, refreshToken)
            call.enqueue(object : Callback<Array<Token>> {
                override fun onResponse(call: Call<Array<Token>>, response: Response<Array<Token>>) {
                    // If everything went well, success is true
                    if (response.isSuccessful) {
                        // The DataSync revision is read from the stored token before and after the
                        // overwrite, only for the log line below. Each read verifies the token
                        // again.
                        val previousRevision = getRevisionForService(applicationContext, SERVICE_DATASYNC_ID)

                        for (token in response.body() ?: arrayOf()) {
                            // Writing a new SERVICE_REFRESH_ID token here also re-reads
                            // userIdCache inside putSetting.
                            val success = SettingsUtils.putSetting(applicationContext, SETTINGS_TOKENS, token.serviceId, token.token)
                            Log.v(TAG, "Refresh wrote token (" + token.serviceId + "), success? : " + success)
                        }

                        val newRevision = getRevisionForService(applicationContext, SERVICE_DATASYNC_ID)

                        Log.d(TAG, "Refreshed login from old Rev: " +
                                Integer.toString(previousRevision) +
                                ", to newRev " + Integer.toString(newRevision))
                    }
                    // Called after the tokens are stored, so callers that check login state
                    // afterwards see the new tokens.
                    callback(response)
                }

                override fun onFailure(call: Call<Array<Token>>, t: Throwable) {
                    t.printStackTrace()
                    callback(null)

                }
            })
        }

        // Password or OPENID
        /**
         * Login to the given services, saves all tokens into settings.
         * @param openIdToken Token Id given by to openId flow
         * @param email E-mail if this is a user login
         * @param username Username if this is a user login without e-mail
         * @param password Password if this is a user login
         * @param services a list of services, comma-separated
         * @param applicationContext A context
         */
        @JvmStatic
        fun login(
                openIdToken: String?,
                email: String?,
                username: String?,
                password: String?,
                services: String?,
                applicationContext: Context,
                callback: (Response<Array<Token>>?, status: String?) -> Unit) {

            // A null services string is sent as an empty string rather than left out of the form.
            val call = getService().login(openIdToken, email, username, password, services ?: "")
            call.enqueue(object : Callback<Array<Token>> {
                override fun onResponse(call: Call<Array<Token>>, response: Response<Array<Token>>) {
                    // If everything went well, success is true
                    if (response.isSuccessful) {
                        // Store the tokens in the preferences
                        SettingsUtils.clearSettings(applicationContext, SETTINGS_TOKENS)
                        for (token in response.body()!!) {
                            val success = SettingsUtils.putSetting(applicationContext, SETTINGS_TOKENS, token.serviceId, token.token)
                            Log.v(TAG, "Login wrote token (" + token.serviceId + "), success? : " + success)
                        }

                        // E-mail takes precedence: when it is non-null it is stored and any old
                        // username is removed. Otherwise a non-null username is stored and the old
                        // e-mail is removed. With both null, neither field changes.
                        email?.let {
                            SettingsUtils.putSetting(applicationContext, SETTINGS_USER, SETTINGS_USER_FIELD_EMAIL, it)
                            SettingsUtils.clearSetting(applicationContext, SETTINGS_USER, SETTINGS_USER_FIELD_USERNAME)
                        } ?: run {
                            username?.let {
                                SettingsUtils.putSetting(applicationContext, SETTINGS_USER, SETTINGS_USER_FIELD_USERNAME, it)
                                SettingsUtils.clearSetting(applicationContext, SETTINGS_USER, SETTINGS_USER_FIELD_EMAIL)
                            }
                        }
                    }
                    // The status header is passed on for both success and error replies. It can be
                    // null if the server did not send it.
                    val statusCode = response.headers().get(HEADER_STATUS)
                    callback(response, statusCode)
                }

                override fun onFailure(call: Call<Array<Token>>, t: Throwable) {
                    // Reads the header from the outgoing request, not a response, and falls back
                    // to "0" when the header is absent.
                    val statusCode = call.request().headers.get(HEADER_STATUS) ?: "0"
                    t.printStackTrace()
                    callback(null, statusCode)
                }
            })
        }

        fun passwordReset(email: String, callback: (Response<ResponseBody>?) -> Unit) {
            val call = getService().resetPassword(email)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    callback(response)
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    callback(null)
                }
            })
        }

        /**
         * The callback gets the parsed body, or null either when the call fails or when the reply
         * has no body (as with non-2xx codes), so those cases cannot be told apart.
         */
        @JvmStatic
        fun loadProfile(ctx: Context, callback: (Profile?) -> Unit) {
            val refreshToken = DolphinID.API.getRefreshToken(ctx)
            val call = getService().loadProfile(refreshToken)
            call.enqueue(object : Callback<Profile> {
                override fun onResponse(call: Call<Profile>, response: Response<Profile>) {
                    val profileObj = response.body()
                    callback(profileObj)
                }

                override fun onFailure(call: Call<Profile>, t: Throwable) {
                    callback(null)
                }

            })
        }

        /**
         * Same null handling as loadProfile: a failed call and an error reply both yield null.
         */
        @JvmStatic
        fun loadSettings(ctx: Context, callback: (Settings?) -> Unit) {
            val token = getRefreshToken(ctx)
            val call = getService().loadSettings(token)
            call.enqueue(object : Callback<Settings> {
                override fun onResponse(call: Call<Settings>, response: Response<Settings>) {
                    val settingsObj = response.body()
                    callback(settingsObj)
                }

                override fun onFailure(call: Call<Settings>, t: Throwable) {
                    callback(null)
                }
            })
        }

        /**
         * Only mailchimpEnabled is sent; no other Settings fields exist.
         */
        @JvmStatic
        fun editSettings(ctx: Context, settings: Settings, callback: (Response<ResponseBody>?) -> Unit) {
            val token = getRefreshToken(ctx)
            val call = getService().editSettings(settings.mailchimpEnabled, token)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    callback(response)
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback(null)
                }
            })
        }

        /**
         * Registers this device for the current user.
         */
        @JvmStatic
        fun registerUserDevice(context: Context,
                               persistentStorageModel: PersistentStorageModel,
                               personalName: String,
                               callback: (Boolean, String, Int, Int) -> Unit) {
            // The device name lookup runs asynchronously first. The server call is enqueued only
            // from inside its result, so the callback fires once, either from the lookup error or
            // from the network result.
            DeviceName.with(context).request { info, error ->
                if (error == null) {
                    // The build flavor decides the osType field; osName is always "Android".
                    val isAmazon = BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)
                    val call = getService().registerUserDevice(
                            info.manufacturer ?: "",
                            "EasyReader",
                            if (isAmazon) "Fire OS" else "Android",
                            info.codename,
                            info.marketName,
                            info.model,
                            Utils.getAppVersion(context),
                            "906",
                            "Android",
                            Build.VERSION.RELEASE ?: "",
                            Build.VERSION.CODENAME ?: "",
                            PhoneUtils.getPhoneCountryCallingCode().toString(),
                            PhoneUtils.getPhoneCountryCode(),
                            PhoneUtils.getLocaleLanguageCode(),
                            getRefreshToken(context))
                    call.enqueue(object : Callback<Device> {
                        override fun onResponse(call: Call<Device>, response: Response<Device>) {
                            // Callback arguments are success, HTTP message, HTTP code and the
                            // server's countRegister. For example, a 201 reply with countRegister
                            // 3 gives (true, message, 201, 3). A missing body gives -1 for the
                            // count.
                            callback(response.isSuccessful, response.message(), response.code(), response.body()?.countRegister ?: -1)
                        }

                        override fun onFailure(call: Call<Device>, t: Throwable) {
                            t.printStackTrace()
                            // A transport failure reports -1 for both code and count, with the
                            // exception message or an empty string.
                            callback(false, t.message ?: "", -1, -1)
                        }
                    })
                } else {
                    // A device-name lookup error also uses -1 for both numbers, so the server was
                    // never contacted.
                    callback(false, error.message ?: "Unable to get DeviceName output", -1, -1)
                }
            }
        }

        /**
         * The callback gets the list of paid voice IDs from the user meta record, or null on
         * failure or on an error reply without a body.
         */
        @JvmStatic
        fun loadPaidVoices(applicationContext: Context,
                           callback: (Array<String>?) -> Unit
        ) {
            val refreshToken = getRefreshToken(applicationContext)
            val call = getService().loadPaidVoicesFromUserMeta(refreshToken)
            call.enqueue(object : Callback<PaidVoiceUserMetaResponse> {
                override fun onResponse(call: Call<PaidVoiceUserMetaResponse>, response: Response<PaidVoiceUserMetaResponse>) {
                    callback(response.body()?.data)
                }

                override fun onFailure(call: Call<PaidVoiceUserMetaResponse>, t: Throwable) {
                    t.printStackTrace()
                    callback(null)
                }
            })
        }

        /**
         * Always posts the JSON body 1. The optional callback gets true or false from the HTTP
         * status, or null on a transport failure.
         */
        @JvmStatic
        fun saveVoiceDownloaded(applicationContext: Context,
                                callback: ((Boolean?) -> Unit)?) {
            val refreshToken = getRefreshToken(applicationContext)
            val call = getService().saveVoiceHadBeenDownloaded(1, refreshToken)
            call.enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    callback?.invoke(response.isSuccessful)
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    t.printStackTrace()
                    callback?.invoke(null)
                }
            })
        }

        /**
         * Exchanges the stored refresh token for a session code. A null result covers both failure
         * and a missing body.
         */
        @JvmStatic
        fun getSessionCode(applicationContext: Context,
                           callback: (String?) -> Unit) {
            val refreshToken = this.getRefreshToken(applicationContext)
            val call = getService().getSessionCode(refreshToken)
            call.enqueue(object : Callback<SessionCodeResponse> {
                override fun onResponse(call: Call<SessionCodeResponse>, response: Response<SessionCodeResponse>) {
                    callback(response.body()?.code)
                }

                override fun onFailure(call: Call<SessionCodeResponse>, t: Throwable) {
                    t.printStackTrace()
                    callback(null)
                }
            })
        }


        /**
         * Registers a user reference using the service registerUserReference.
         */
        @JvmStatic
        fun registerUserReference(ctx: Context,
                                  category: String,
                                  value1: String,
                                  value2: String,
                                  callback: (Boolean) -> Unit) {
            // Unlike the other calls here, the token comes from the EasyReader service entry. The
            // callback gets true for any HTTP reply, whatever its status, and false only on a
            // transport failure.
            val token = getEasyReaderToken(ctx)
            val call = getService().registerUserReference(category, value1, value2, token)
            call.enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    callback(true)
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    callback(false)
                }
            })
        }

        /**
         * Records which content provider the user last logged in to. It silently logs and returns
         * when there is no provider or its ID is empty; otherwise the result is only logged.
         */
        @JvmStatic
        fun registerUserReferenceLibraryLogin(
                ctx: Context,
                sessionModel: SessionModel) {

            val contentProvider = sessionModel.getLastContentProviderToLogin()
            val username = sessionModel.getLastContentProviderToLoginUsername()
            if (contentProvider == null || contentProvider.id.isEmpty()) {
                Log.w(TAG, "RegUserRefLibLogin: No content provider with a valid ID in the session model.")
                return
            }
            val id = contentProvider.id
            registerUserReference(ctx, "library_login", id, username!!) { success ->
                when (success) {
                    true -> Log.i(TAG, "RegUserRefLibLogin:" + " Successfully registered library reference for user.")
                    false -> Log.e(TAG, "RegUserRefLibLogin:" + " Failed to register library reference for user.")
                }
            }
        }

        /**
         * Only the active tokens and identity are removed; the basic account stores and the device
         * ID are kept. clearSettings also empties userIdCache. The result is always true.
         */
        @JvmStatic
        fun logout(applicationContext: Context): Boolean {
            // Clear the tokens and user identities
            SettingsUtils.clearSettings(applicationContext, SETTINGS_TOKENS)
            SettingsUtils.clearSettings(applicationContext, SETTINGS_USER)
            return true
        }

        /**
         * Logs out of each content provider and clears DataSync's in-memory state; DolphinID's own
         * stores are left alone. The provider logouts are asynchronous and their results are only
         * logged, so the method returns true before they finish.
         */
        @JvmStatic
        fun clearUserData(persistentStorageModel: PersistentStorageModel,
                          sessionModel: SessionModel,
                          loginService: LoginService): Boolean {

            /**
             * Logout user content provider data
             */
            sessionModel.getContentProviders()?.listOfAll?.let { listOfLibrariesAndNewspapers ->
                for (contentProvider in listOfLibrariesAndNewspapers) {
                    // If applicable, reset OAuthState
                    if (ContentProviderOAuthUtils.contentProviderHasOAuthLogin(contentProvider)) {
                        // OAuth state is cleared and the provider is flagged as logged out only if
                        // a stored state existed. The log line below runs for every OAuth provider
                        // either way.
                        val oauthState = persistentStorageModel.getContentProviderAuthState(contentProvider.id)
                        if (oauthState != null) {
                            persistentStorageModel.setContentProviderAuthState(contentProvider.id, null)
                            persistentStorageModel.setContentProviderOAuthLoggedOut(contentProvider.id, true)
                        }
                        Log.d(TAG, "Reset auth state for CP: ${contentProvider.name}")
                    }

                    // Only providers whose status is LoggedIn or LoginCached get a logout call;
                    // others are skipped.
                    if (arrayOf(ContentProvider.LoginStatus.LoggedIn, ContentProvider.LoginStatus.LoginCached).contains(contentProvider.GetLoginStatus())) {
                        // Magazine-type providers use the newspaper-issue reason; every other type
                        // uses the library browsing reason.
                        val loginReason =
                                if (contentProvider.GetContentProviderType() == ContentProvider.ContentProviderType.typeMagazine) {
                                    LoginService.LoginReason.LoginCachedForRetrievingNewspaperIssues
                                } else {
                                    LoginService.LoginReason.ToBrowseLibrariesAndBooks
                                }
                        loginService.makeAsynchronousLogout(contentProvider, { succeeded ->
                            Log.d(TAG, "Signed out from ${contentProvider.name}: $succeeded")
                        }, loginReason)
                    }
                }
            }

            // Runs right after the loop has enqueued the logouts, without waiting for them to
            // finish.
            DataSyncService.clearAllSettingsFromMemory()
            DataSyncService.clearProviderList()
            return true
        }

        /**
         * Returns an empty string when no refresh token is stored, and that empty value is then
         * sent as the header.
         */
        @JvmStatic
        fun getRefreshToken(ctx: Context): String {
            return SettingsUtils.getSetting(ctx, SETTINGS_TOKENS, SERVICE_REFRESH_ID)
        }

        @JvmStatic
        fun getEasyReaderToken(ctx: Context): String {
            return SettingsUtils.getSetting(ctx, SETTINGS_TOKENS, SERVICE_EASYREADER_ID)
        }

        @JvmStatic
        fun getDataSyncToken(ctx: Context): String {
            return SettingsUtils.getSetting(ctx, SETTINGS_TOKENS, SERVICE_DATASYNC_ID)
        }

        /**
         * With onlyRefreshOpenServices true this gives three IDs: DataSync, EasyReader and
         * refresh. Setting the flag false adds the bookshelf SDK as a fourth. The list is rebuilt
         * on every call, so changing the flag affects later calls right away.
         */
        @JvmStatic
        fun getServiceIds(): Array<String> {
            val tokenList = mutableListOf(
                    DolphinID.SERVICE_DATASYNC_ID, // Datasync
                    DolphinID.SERVICE_EASYREADER_ID, // EASYReader
                    DolphinID.SERVICE_REFRESH_ID // ID itself
            )
            if (!onlyRefreshOpenServices) {
                tokenList.add(DolphinID.SERVICE_BOOKSHELFSDK_ID)
            }
            return tokenList.toTypedArray()
        }

        /**
         * For example, three IDs give "id1,id2,id3" with no spaces.
         */
        @JvmStatic
        fun getServiceIdsString(): String {
            return TextUtils.join(",", getServiceIds())
        }

        /**
         * Returns true as soon as any service either fails verification (missing, expired, wrong
         * issuer and so on) or carries a serviceRefresh time that has already passed.
         */
        @JvmStatic
        fun shouldRefreshOrGet(ctx: Context): Boolean {
            for (service in getServiceIds()) {
                val result = DolphinID.isLoggedIn(ctx, service)
                if (result.status != DolphinID.TokenUtils.Status.TokenVerified || // We don't have a valid token
                        result.claims.shouldRefresh()) { // Valid token, but its refresh time has passed
                    return true
                }
            }
            return false
        }

        /**
         * Only looks at refresh time. A missing token leaves Claims at serviceRefresh 0, which
         * always counts as passed, so a missing service also returns true.
         */
        @JvmStatic
        fun shouldRefresh(ctx: Context): Boolean {
            for (service in getServiceIds()) {
                val result = DolphinID.isLoggedIn(ctx, service)
                if (result.claims.shouldRefresh()) { // The refresh time of the token has passed
                    return true
                }
            }
            return false
        }

        /**
         * Only services in getServiceIds are removed, so the content meta token, and the bookshelf
         * token while the flag is true, remain in the store.
         */
        @JvmStatic
        fun clearAllButRefreshToken(ctx: Context) {
            for (service in getServiceIds()) {
                if (service != SERVICE_REFRESH_ID) {
                    SettingsUtils.clearSetting(ctx, SETTINGS_TOKENS, service)
                }
            }
        }

        /**
         * Returns the serviceRole claim of a verified token, or -1 when the token does not verify.
         * A verified token without the claim yields 0, because update maps missing keys to 0.
         */
        @JvmStatic
        fun getRoleForService(ctx: Context, serviceId: String): Int {
            val result = DolphinID.isLoggedIn(ctx, serviceId)
            if (result.status == TokenUtils.Status.TokenVerified) {
                result.claims.serviceRole.let { role ->
                    Log.i(TAG, "Role for service(" + serviceId + "): " + role.toString())
                    return role
                }
            }
            return -1
        }

        /**
         * Same pattern as getRoleForService: -1 for an unverified token and 0 for a verified token
         * without the claim.
         */
        @JvmStatic
        fun getRevisionForService(ctx: Context, serviceId: String): Int {
            val result = DolphinID.isLoggedIn(ctx, serviceId)
            if (result.status == TokenUtils.Status.TokenVerified) {
                result.claims.serviceRevision.let { revision ->
                    Log.i(TAG, "Revision for service(" + serviceId + "): " + revision.toString())
                    return revision
                }
            }
            return -1
        }

        /**
         * The role counts as expired only for a verified token whose serviceRoleExpires parses to
         * a moment before now. Unverified tokens return false.
         */
        @JvmStatic
        fun getHasServiceRoleExpired(ctx: Context, serviceId: String): Boolean {
            val result = DolphinID.isLoggedIn(ctx, serviceId)
            if (result.status == TokenUtils.Status.TokenVerified) {
                // The serviceRoleExpires string is parsed as yyyy-MM-dd HH:mm:ss in UTC
                result.claims.serviceRoleExpires.let { expires ->
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    format.timeZone = TimeZone.getTimeZone("UTC")
                    var timestamp: Date? = null
                    try {
                        timestamp = format.parse(expires)
                        Log.i(TAG, "ServiceRoleExpires for service: " + serviceId + " , expires at: " + expires)
                    } catch (e: Throwable) {
                        Log.w(TAG, "Failed to parse date from token: " + e.message)
                    }
                    // If parsing failed, for example on an empty claim, timestamp stays null and
                    // Long.MAX_VALUE makes the comparison false, so an unparseable date never
                    // counts as expired.
                    if (System.currentTimeMillis() > (timestamp?.time ?: Long.MAX_VALUE)) {
                        return true
                    }
                }
            }
            return false
        }
    }

    // TOKEN MANAGEMENT

    // Result of a login, the verification stage
    class LoginResult(val claims: Claims, val status: TokenUtils.Status)

    // Tools for dealing with tokens
    object TokenUtils {
        private val TAG = TokenUtils::class.java.simpleName
        /**
         * Outcome of local token checks. verifyTokenString and verifySignature return only some of
         * these values, and only TokenVerified means the claims can be trusted.
         */
        enum class Status {
            TokenVerified,
            PubLoadingFailed,
            PubParsingFailed,
            TokenExpired,
            TokenWrongService,
            TokenHeaderInvalid,
            TokenPubInvalid,
            TokenIOError,
            TokenSignatureIncorrect,
            TokenVerificationFailed,
            TokenEmptyOrFaulty,
            TokenDoesNotExist
        }

        /**
         * Skips the service ID check by passing null for forServiceId.
         */
        @JvmStatic
        fun verifySignature(publicKey: String, token: String, claims: Claims): Status {
            return verifySignature(publicKey, token, null, claims)
        }

        /**
         * Fills the caller's claims object as a side effect and returns the status. Claims are
         * updated only after the signature parses, so on any parse failure they keep whatever they
         * held before.
         */
        @JvmStatic
        fun verifySignature(publicKey: String, token: String, forServiceId: String?, claims: Claims): Status {
            var publicKeyObject: RSAPublicKey
            try {
                publicKeyObject = getPublicKeyObject(publicKey)
            } catch (e: Exception) {
                Log.e(TAG, e.message ?: e.toString())
                return Status.PubParsingFailed
            }

            // jjwt checks the signature and standard time claims here. Failures surface as the
            // exceptions caught below, each mapped to a Status.
            try {
                // Update any claims first
                (Jwts.parser().verifyWith(publicKeyObject as PublicKey).build().parseSignedClaims(token).payload).let { claimsRaw ->
                    claims.update(claimsRaw)
                }
                // getLifeLeft is exp minus now in seconds. For example, exp 1000 and now 1000
                // gives 0, which returns TokenExpired. The issuer and service checks only run
                // after this passes.
                if (claims.getLifeLeft() <= 0) {
                    return Status.TokenExpired
                } else if (!claims.iss.endsWith("id.vendor.example")) {
                    // The issuer must end with a fixed domain suffix. A correctly signed token
                    // from another issuer still fails.
                    return Status.TokenVerificationFailed
                } else if (forServiceId != null && claims.serviceId != forServiceId) {
                    // Wrong ServiceId
                    return Status.TokenWrongService
                }

                return Status.TokenVerified
            } catch (e: UnsupportedJwtException) {
                Log.e(TAG, e.message ?: e.toString())
                return Status.TokenVerificationFailed
            } catch (e: MalformedJwtException) {
                Log.e(TAG, e.message ?: e.toString())
                return Status.TokenEmptyOrFaulty
            } catch (e: SignatureException) {
                Log.e(TAG, e.message ?: e.toString())
                return Status.TokenVerificationFailed
            } catch (e: ExpiredJwtException) {
                Log.e(TAG, e.message ?: e.toString())
                return Status.TokenExpired
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, e.message ?: e.toString())
                return Status.TokenEmptyOrFaulty
            }
        }

        /**
         * Accepts either a PEM block or bare Base64. The header and footer lines are stripped
         * before decoding, and the bytes are read as an X.509 SubjectPublicKeyInfo for RSA.
         */
        @JvmStatic
        @Throws(Exception::class)
        private fun getPublicKeyObject(keystr: String): RSAPublicKey {
            val keybytes = Base64.decode(
                keystr.replace("-----BEGIN PUBLIC KEY-----", "", false)
                    .replace("-----END PUBLIC KEY-----", "", false), Base64.DEFAULT
            )
            val pubkeyobj = X509EncodedKeySpec(keybytes)
            // Throws for bytes that are not a valid RSA public key; verifySignature maps that to
            // PubParsingFailed.
            return KeyFactory.getInstance("RSA").generatePublic(pubkeyobj) as RSAPublicKey
        }

        /**
         * Returns null when the resource cannot be opened or read. verifyTokenString turns that
         * null into an empty key, which gives PubLoadingFailed.
         */
        @JvmStatic
        fun getStringFromRawResource(applicationContext: Context,
                                     resource: Int): String? {
            return try {
                applicationContext.resources.openRawResource(resource).use { stream ->
                    val bytes = ByteArray(stream.available())
                    stream.read(bytes)
                    String(bytes, Charsets.UTF_8)
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Thin helpers over the preference files named by the constants above. Every file is opened in
     * mode 0, private to the app. Writes to the refresh-token entry and any whole-file clear also
     * update userIdCache.
     */
    object SettingsUtils {

        /**
         * Returns whether the value reads back equal after writing. apply updates the in-memory
         * preferences at once and writes to disk later, so the check reflects memory, not disk.
         */
        @JvmStatic
        fun putSetting(ctx: Context, preferences: String, key: String, value: String): Boolean {
            val sharedPreferences = ctx.getSharedPreferences(preferences, 0)
            val editor = sharedPreferences.edit()
            editor.putString(key, value)
            editor.apply()

            // Keep the cached user ID in sync when the refresh token changes
            if (preferences == DolphinID.SETTINGS_TOKENS && key == DolphinID.SERVICE_REFRESH_ID) {
                // Re-verifies the new refresh token and stores its userId. An unverifiable token
                // sets the cache to an empty string.
                userIdCache = getID(ctx, refreshCache = true)
            }

            // Do a sanity check
            val check = sharedPreferences.getString(key, "")
            return check == value
        }

        /**
         * A missing key gives an empty string, so callers cannot tell an unset value from a stored
         * empty one.
         */
        @JvmStatic
        fun getSetting(ctx: Context, preferences: String, key: String): String {
            return ctx.getSharedPreferences(preferences, 0)?.getString(key, "") ?: ""
        }

        @JvmStatic
        fun clearSetting(ctx: Context, preferences: String, key: String) {
            val editor = ctx.getSharedPreferences(preferences, 0).edit()
            editor.remove(key)
            editor.apply()
            // Only removing the refresh-token entry resets the cache; removing any other key
            // leaves it.
            if (preferences == DolphinID.SETTINGS_TOKENS && key == DolphinID.SERVICE_REFRESH_ID) {
                userIdCache = ""
            }
        }

        /**
         * Empties one whole preference file. The user ID cache is reset whichever file is cleared,
         * so the next getID reads the token again.
         */
        @JvmStatic
        fun clearSettings(ctx: Context, preferences: String) {
            val editor = ctx.getSharedPreferences(preferences, 0).edit()
            editor.clear()
            editor?.apply()
            userIdCache = "" // clear cached user id
        }
    }

    // Claims read from a DolphinID token
    class Claims() {
        /**
         * JWT claim names, both standard and server-specific, that update reads from the parsed
         * payload.
         */
        companion object {
            private const val KEY_ISSUER = "iss"
            private const val KEY_SUBJECT = "sub"
            private const val KEY_AUDIENCE = "aud"
            private const val KEY_EXPIRATIONTIME = "exp"
            private const val KEY_NOTBEFORE = "nbf"
            private const val KEY_ISSUEDAT = "iat"
            private const val KEY_JWTID = "jti"
            private const val KEY_SERVICEID = "serviceId"
            private const val KEY_USERID = "userId"
            private const val KEY_SERVICEROLE = "serviceRole"
            private const val KEY_SERVICEREFRESH = "serviceRefresh"
            private const val KEY_SERVICEROLEEXPIRES = "serviceRoleExpires"
            private const val KEY_SERVICEREVISION = "serviceRevision"
        }

        /**
         * Builds a Claims directly from a claim map, using the same mapping as update.
         */
        constructor(claims: Map<String, *>) : this() {
            update(claims)
        }

        /**
         * These defaults stay in place when a token is missing or fails to parse. Note that
         * serviceRole and serviceRevision start at -1, while update sets missing keys to 0.
         */
        var iss: String = "" // Issuer of the token
        var sub: String = "" // Subject of the token
        var aud: String = "" // Audience of the token
        var exp: Int = 0 // Expiry time, seconds since epoch
        var nbf: Int = 0 // Not before, seconds since epoch
        var iat: Int = 0 // Issued at, seconds since epoch
        var jti: String = "" // Unique key for this token
        var serviceId: String = ""
        var userId: String = ""
        var serviceRole: Int = -1
        /**
         * shouldRefresh compares this with the current time. With the default 0 it always reports
         * that a refresh is due.
         */
        var serviceRefresh: Int = 0 // Time in seconds since epoch after which this token should be refreshed
        /**
         * Text date in yyyy-MM-dd HH:mm:ss, read as UTC by API.getHasServiceRoleExpired.
         */
        var serviceRoleExpires: String = ""
        var serviceRevision: Int = -1

        // Seconds left until the token expires
        fun getLifeLeft(): Int {
            // Integer seconds since the epoch. A default exp of 0 gives a large negative lifetime.
            val currentEpoch = System.currentTimeMillis() / 1000L
            return (exp - currentEpoch).toInt()
        }

        // Update the claims object with values from a JWT's claim map.
        fun update(claims: Map<String, *>) {
            // Missing keys give an empty string or 0
            iss = getClaimString(claims, KEY_ISSUER)
            // Values are replaced, not merged: every field is reassigned, so claims absent from
            // the new map reset to their empty defaults.
            sub = getClaimString(claims, KEY_SUBJECT)
            aud = getClaimString(claims, KEY_AUDIENCE)
            exp = getClaimInt(claims, KEY_EXPIRATIONTIME)
            nbf = getClaimInt(claims, KEY_NOTBEFORE)
            iat = getClaimInt(claims, KEY_ISSUEDAT)
            jti = getClaimString(claims, KEY_JWTID)
            serviceId = getClaimString(claims, KEY_SERVICEID)
            serviceRole = getClaimInt(claims, KEY_SERVICEROLE)
            serviceRefresh = getClaimInt(claims, KEY_SERVICEREFRESH)
            serviceRoleExpires = getClaimString(claims, KEY_SERVICEROLEEXPIRES)
            serviceRevision = getClaimInt(claims, KEY_SERVICEREVISION)
            userId = getClaimString(claims, KEY_USERID)
        }

        /**
         * Accepts Int, a Long truncated by toInt, or a numeric String. For example, "42" gives 42.
         * An unparseable string, null or any other type gives 0.
         */
        private fun getClaimInt(claims: Map<String, *>, key: String): Int {
            if (claims.containsKey(key)) {
                when (val intObj = claims[key]) {
                    is Int -> {
                        return intObj
                    }
                    is Long -> {
                        return intObj.toInt()
                    }
                    is String -> {
                        try {
                            return intObj.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return 0
        }

        /**
         * Only values that are already Strings are returned; any other type, such as a number,
         * gives an empty string.
         */
        private fun getClaimString(claims: Map<String, *>, key: String): String {
            if (claims.containsKey(key)) {
                val serviceIntVal = claims[key]
                if (serviceIntVal is String) {
                    return serviceIntVal
                }
            }
            return ""
        }

        // Returns true once the serviceRefresh time has passed
        fun shouldRefresh(): Boolean {
            // True when serviceRefresh is strictly before the current second. For example, with
            // serviceRefresh 1000, now 999 gives false and now 1001 gives true.
            val currentEpoch = System.currentTimeMillis() / 1000L
            return serviceRefresh - currentEpoch < 0
        }
    }

    /**
     * Body of the register-user-device reply. registerUserDevice reads only countRegister from it.
     */
    class Device {
        var id: String = ""
        var created: Date? = null
        var modified: Date? = null
        var countRegister: Int = 0
        var user_id: String = ""
        var service_id: String = ""
        var device_id: String = ""
        var manufacturer: String = ""
        var model: String = ""
        var marketName: String = ""
        var deviceName: String = ""
        var personalName: String = ""
    }

    /**
     * Body of the session-code reply.
     */
    class SessionCodeResponse {
        var code: String = ""
    }

    // Class based on the message retuend by Dolphin Id when registering.
    class RegisterResponse {
        /**
         * Each field is nullable because the reply may leave it out. registerBasic reads only
         * tokens and user.id.
         */
        var tokens: Array<Token>? = null
        var user: User? = null
        var auth: Auth? = null
    }

    // Class based on the message returned by Dolphin ID when registering.
    class Auth {
        /**
         * Registration reply's auth record; the Date fields use the Gson date pattern set in
         * initiateApiService.
         */
        var authprovider_id: Int = 0
        var created: Date? = null
        var emailGenerated: Int = 0
        var emailLastVerificationDate: Date? = null
        var emailLastVerificationSent: Date? = null
        var emailVerified: Date? = null
        var hasExpired: Int = 0
        var modified: Date? = null
        var passwordCreated: Date? = null
        var passwordExists: Int = 0
        var shouldEmail: Int = 0

        var id: String = ""
        var email: String = ""
        var provider: String = ""
        var providerId: String = ""
        var user_id: String = ""
    }

    // Class based on the message returned by Dolphin ID when registering.
    class User {
        /**
         * Registration reply's user record. Only id is read in this code, by registerBasic.
         */
        var caretakerLastSend: Date? = null
        var caretakerVerified: Date? = null
        var countLogin: Int = 0
        var countRefresh: Int = 0
        var created: Date? = null
        var emailEnabled: Int = 0
        var enabled: Int = 0
        var isTestAccount: Int = 0
        var lastLogin: Date? = null
        var lastRefresh: Date? = null
        var localeCountryCallingCode: Int = 0
        var mailchimpEnabled: Int = 0
        var modified: Date? = null

        var id: String = ""
        var email: String = ""
        var caretakerEmail: String = ""
        var comment: String = ""
        var localeCountryCode: String = ""
        var localeLanguageCode: String = ""
        var lastDeviceRegistration: String = ""
    }

    // Class based on the message returned by Dolphin ID on login
    class Token {
        /**
         * One element of the login and refresh replies. Only serviceId and token are stored; role
         * and revision are later read from the signed token itself, not from these fields.
         */
        var tokenTTL: Int = 0
        var tokenTTR: Int = 0
        var serviceName: String = ""
        var serviceId: String = ""
        var serviceRole: Int = -1
        var serviceRoleExpires: String = ""
        var serviceRevision: Int = -1
        var token: String = ""
    }

    /**
     * Body of the status-codes reply, mapping numeric codes to messages and classes.
     */
    class Codes : Serializable {
        var codes = HashMap<Int, String>()
        var classes = HashMap<Int, String>()

        /**
         * Unknown codes give a fixed fallback text rather than null.
         */
        fun getCodeMessage(code: Int): String {
            return codes[code] ?: "No status found."
        }
    }

    /**
     * mailchimpEnabled is a String here, and editSettings sends it as is.
     */
    class Settings {
        var mailchimpEnabled: String = ""
    }

    /**
     * Paid voice user meta record; loadPaidVoices returns only data.
     */
    class PaidVoiceUserMetaResponse {
        var revision: Int = 0
        var id: String = ""
        var created: String = ""
        var modified: String = ""
        var user_id: String = ""
        var metaId: String = ""
        var data: Array<String> = arrayOf()
    }

    // Class based on the message returned by Dolphin ID on profile loading
    class Profile() {
        /**
         * Profile reply; several fields are nullable Booleans, so a missing value can read as null
         * rather than false.
         */
        var email: String? = null // User login email
        var emailVerified: Boolean = false
        var emailIsUsername: Boolean = false
        var emailGenerated: Boolean? = false
        var hasPremium: Boolean? = false
        var sessionCode: String? = null
        var isBasic: Boolean? = false
        var organisationRoles: Array<Int>? = null
        var organisationNames: String? = null
        var premiumPlans: String? = null
        var issuerNames: String? = null
    }

    /**
     * Checks every ID from getServiceIds.
     */
    @JvmStatic
    fun areServicesLoggedIn(applicationContext: Context): DolphinID.TokenUtils.Status {
        return this.areServicesLoggedIn(applicationContext, API.getServiceIds())
    }

    // Returns successful if all the selected services are verified from valid tokens
    @JvmStatic
    fun areServicesLoggedIn(applicationContext: Context, serviceIds: Array<String>): DolphinID.TokenUtils.Status {
        // Stops at the first service that does not verify and returns its status. For example, a
        // missing DataSync token returns TokenEmptyOrFaulty even if the other services are valid.
        for (serviceId in serviceIds) {
            val result = DolphinID.isLoggedIn(applicationContext, serviceId)
            if (result.status != DolphinID.TokenUtils.Status.TokenVerified) {
                return result.status
            }
        }
        // An empty array never enters the loop, so it gets TokenDoesNotExist rather than a vacuous
        // TokenVerified.
        return if (serviceIds.size == 0) DolphinID.TokenUtils.Status.TokenDoesNotExist else DolphinID.TokenUtils.Status.TokenVerified
    }

    /**
     * Goes through putSetting, so the user ID cache is refreshed from the new token.
     */
    fun setRefreshToken(applicationContext: Context, refreshToken: String): Boolean {
        return SettingsUtils.putSetting(applicationContext, SETTINGS_TOKENS, SERVICE_REFRESH_ID, refreshToken)
    }

    /**
     * Verification is done locally on every call; it reads preferences and the raw key each time
     * and makes no network call.
     */
    @JvmStatic
    fun isLoggedIn(applicationContext: Context, serviceId: String?): LoginResult {
        // Without a service ID the refresh service token is checked
        val tokenString = SettingsUtils.getSetting(applicationContext, SETTINGS_TOKENS, serviceId ?: SERVICE_REFRESH_ID)
        // A missing entry gives an empty string, which verifyTokenString reports as
        // TokenEmptyOrFaulty.
        return verifyTokenString(applicationContext, tokenString)
    }

    /**
     * Depends only on the locally stored DataSync token. A stale token keeps its old role until
     * refresh stores a new one.
     */
    @JvmStatic
    fun isLoggedInWithPremium(applicationContext: Context): Boolean {
        // Returns true if the stored DataSync service role is a premium role (> 0) that has not expired
        val datasyncServiceRole = API.getRoleForService(applicationContext, DolphinID.SERVICE_DATASYNC_ID)
        // Returns false when the token does not verify, so the role check alone decides in that
        // case.
        val datasyncServiceRoleHasExpired = API.getHasServiceRoleExpired(applicationContext, DolphinID.SERVICE_DATASYNC_ID)

        Log.i(TAG, "Stored Premium role: " + datasyncServiceRole.toString() + ", expired: " + datasyncServiceRoleHasExpired.toString())

        // For example, role 2 with no parseable expiry gives true, while role 0 or -1 always gives
        // false.
        return datasyncServiceRole > 0 && // Requires role
                !datasyncServiceRoleHasExpired // Requires non-expired
    }

    // Verifies a stored token string against the bundled public key; this also checks expiry
    @JvmStatic
    private fun verifyTokenString(applicationContext: Context, token: String): LoginResult {
        // The key is read from the raw resource on every call. A missing resource becomes an empty
        // string and is reported as PubLoadingFailed.
        val publicKey = TokenUtils.getStringFromRawResource(applicationContext, R.raw.dolphinid) ?: ""
        val claims = Claims()

        // The key is checked before the token, so with both missing the status is
        // PubLoadingFailed.
        val result =
                if (publicKey.isBlank()) {
                    TokenUtils.Status.PubLoadingFailed
                } else if (token.isBlank()) {
                    TokenUtils.Status.TokenEmptyOrFaulty
                } else {
                    TokenUtils.verifySignature(publicKey, token, claims)
                }
        Log.d(TAG, "Service role from claims: " + claims.serviceRole)
        return LoginResult(claims, result)
    }

    ///
    // ID functions for various purposes
    ///

    // Returns the DolphinID email address, if such exists
    @JvmStatic
    fun getEmail(applicationContext: Context): String {
        // Empty when the last login used a username or no login has been stored.
        return SettingsUtils.getSetting(applicationContext, SETTINGS_USER, SETTINGS_USER_FIELD_EMAIL)
    }

    @JvmStatic
    fun getID(applicationContext: Context): String {
        // This convenience method uses the cached ID when there is one.
        return getID(applicationContext, refreshCache = false)
    }

    // Returns the currently logged in ID User ID, or an empty string when there is no valid login
    // Set refreshCache to true to read the ID from the token again instead of using the cached value
    @JvmStatic
    fun getID(applicationContext: Context, refreshCache: Boolean = false): String {
        // An empty cache forces a fresh read every time, so while no valid login exists each call
        // verifies the token again.
        if (userIdCache.isBlank() || refreshCache) {
            userIdCache = isLoggedIn(applicationContext, SERVICE_REFRESH_ID).claims.userId
        }
        return userIdCache
    }

    /**
     * Cached userId of the stored refresh token. SettingsUtils writes and clears it, and getID
     * reads it.
     */
    private var userIdCache = ""

    // Returns an app-install specific ID for this device, created if needed
    @JvmStatic
    fun getDeviceId(applicationContext: Context): String {
        // The UUID is kept in SETTINGS_APP. logout and clearSettings on the token or user files do
        // not touch it, so it lasts until app data is cleared.
        var deviceId = SettingsUtils.getSetting(applicationContext, DolphinID.SETTINGS_APP, DolphinID.SETTINGS_APP_INSTANCE_ID)
        if (deviceId.isBlank()) {
            // Let's create one
            deviceId = UUID.randomUUID().toString()
            // Written before returning, so later calls return the same value.
            SettingsUtils.putSetting(applicationContext, DolphinID.SETTINGS_APP, DolphinID.SETTINGS_APP_INSTANCE_ID, deviceId)
        }
        return deviceId
    }

    // Returns the username if such exists
    @JvmStatic
    fun getUsername(applicationContext: Context): String {
        return SettingsUtils.getSetting(applicationContext, DolphinID.SETTINGS_USER, DolphinID.SETTINGS_USER_FIELD_USERNAME)
    }

    /**
     * Empty when no basic account has been registered or after removeBasicAccount.
     */
    @JvmStatic
    fun getBasicAccountID(applicationContext: Context): String {
        // Returns the stored basic account id
        return SettingsUtils.getSetting(applicationContext, DolphinID.BASIC_ACCOUNT, DolphinID.BASIC_ACCOUNT_ID)
    }

    /**
     * True only when a basic account ID is stored and matches the userId in the current refresh
     * token. An unverifiable token gives an empty userId and therefore false.
     */
    @JvmStatic
    fun isBasicAccount(applicationContext: Context): Boolean {
        val basicAccountID = SettingsUtils.getSetting(applicationContext, DolphinID.BASIC_ACCOUNT, DolphinID.BASIC_ACCOUNT_ID)
        // Empty id means no basicAccount
        if (basicAccountID == "") {
            return false
        }
        // Reads the token directly, bypassing userIdCache.
        val currentId = isLoggedIn(applicationContext, SERVICE_REFRESH_ID).claims.userId
        return basicAccountID == currentId
    }

    /**
     * Clearing both files also empties userIdCache through clearSettings.
     */
    @JvmStatic
    fun removeBasicAccount(applicationContext: Context) {
        SettingsUtils.clearSettings(applicationContext, DolphinID.BASIC_ACCOUNT)
        SettingsUtils.clearSettings(applicationContext, DolphinID.BASIC_ACCOUNT_TOKENS)
    }

    @JvmStatic
    fun getBasicAccountToken(applicationContext: Context, tokenID: String): String {
        return SettingsUtils.getSetting(applicationContext, DolphinID.BASIC_ACCOUNT_TOKENS, tokenID)
    }

    /**
     * Replaces the active login with the basic account's stored tokens. User identity fields are
     * left empty afterwards.
     */
    @JvmStatic
    fun switchToBasicAccount(applicationContext: Context) {

        // Both stores are wiped first, so no token or identity of the previous account survives.
        SettingsUtils.clearSettings(applicationContext, DolphinID.SETTINGS_USER)
        SettingsUtils.clearSettings(applicationContext, DolphinID.SETTINGS_TOKENS)

        // Move the tokens over from the basic account to the ID-user service
        for ((_, serviceId) in listOf(
                DolphinID.SERVICE_REFRESH_ID,DolphinID.SERVICE_DATASYNC_ID, DolphinID.SERVICE_EASYREADER_ID, DolphinID.SERVICE_CONTENTMETA_ID, DolphinID.SERVICE_BOOKSHELFSDK_ID)
                .withIndex()) {
            // Five services are copied, including content meta and bookshelf SDK, whatever the
            // onlyRefreshOpenServices flag says. A missing basic token is written as an empty
            // string, which later verifies as TokenEmptyOrFaulty.
            val token = DolphinID.getBasicAccountToken(applicationContext, serviceId)
            val writeSucceeded = DolphinID.SettingsUtils.putSetting(applicationContext, DolphinID.SETTINGS_TOKENS, serviceId, token)
            Log.v(TAG, "Switching to basic account wrote token (" + serviceId + "), success? : " + writeSucceeded)
        }

    }

    // Initializes DataSync for the current user and passes the user ID to the bookshelf core on its thread
    @JvmStatic
    fun setUserAccount(applicationContext: Context,
                       persistentStorageModel: PersistentStorageModel,
                       sessionModel: SessionModel,
                       bookshelfCoreThread: BookshelfCoreThread,
                       threadReaderAPI: ThreadReaderAPI,
                       callback: (() -> Unit)? = null) {
        // DataSync initialisation runs on the calling thread before anything is queued to the
        // bookshelf thread.
        DataSyncService.init(applicationContext, persistentStorageModel, sessionModel, threadReaderAPI)
        // If the bookshelf thread is not alive, nothing is queued and the callback is never
        // invoked.
        if (bookshelfCoreThread.isAlive) {
            // Runs on the bookshelf thread, so the user ID handed over comes from getID at that
            // moment, not when setUserAccount was called.
            bookshelfCoreThread.enqueueMessage {
                // The ID passes through StringUtils.toA before reaching the native setter. The
                // change event is posted and the callback invoked only after that call returns.
                bookshelfCoreJNI.setUserID(StringUtils.toA(getID(applicationContext)))
                EventBus.getDefault().post(OnContentProvidersInDataSyncChanged())
                callback?.invoke()
            }
        }
    }

}
