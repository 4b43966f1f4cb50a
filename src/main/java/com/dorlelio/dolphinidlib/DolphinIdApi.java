/*
 * Provides the single Retrofit client for the DolphinID API and a local check of whether a stored
 * token is still valid. getService builds the client once and caches it. isLoggedIn reads a token
 * saved in SharedPreferences through SettingsUtils and hands it, with the bundled public key, to
 * TokenUtils.verifySignature. That call fills the caller's Claims and returns a TokenUtils status
 * code.
 */
package com.dorlelio.dolphinidlib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorlelio.easyreader.BuildConfig;
import com.dorlelio.easyreader.R;
import com.dorlelio.dolphinidlib.data.Claims;
import com.dorlelio.dolphinidlib.interfaces.ApiEndpointInterface;
import com.dorlelio.dolphinidlib.utils.SettingsUtils;
import com.dorlelio.dolphinidlib.utils.TokenUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DolphinIdApi {
    private final static String BASE_IP = "id.service.example";
    private final static String BASE_URL = "https://" + BASE_IP + "/";
    /**
     * Retrofit requires a base URL ending in a slash; with it, a relative endpoint path such as
     * login resolves to the api/login path on this host.
     */
    private final static String API_URL = BASE_URL + "api/";

    public final static String SETTINGS_USER = "com.dorlelio.dolphinidlib:DolphinIDUser";
    public final static String SETTINGS_USER_FIELD_EMAIL = "email";
    /**
     * Name of the SharedPreferences file holding tokens, keyed by service id; isLoggedIn reads
     * from it.
     */
    public final static String SETTINGS_TOKENS = "com.dorlelio.dolphinidlib:DolphinIDTokens";

    public final static String SERVICE_REFRESH_ID = "f6850eec-9f5f-11e6-96fd-7054d252a3c6";

    public final static String HEADER_STATUS = "DolphinID-Status-Code";
    public final static String HEADER_STATUS_INFO = "DolphinID-Status-Code-Info";

    /**
     * Client shared by every getService caller; it stays null until the first call builds it.
     */
    private static ApiEndpointInterface apiService = null;

    public static ApiEndpointInterface getService() {
        if (apiService == null) {
            // The cast holds because Retrofit.create returns a proxy implementing the class it is
            // given.
            apiService = (ApiEndpointInterface) initiateApiService(API_URL, ApiEndpointInterface.class);
        }

        return apiService;
    }

    private static Object initiateApiService(String url, Class cls) {
        // Lenient parsing accepts slightly malformed JSON, and the date pattern applies to every
        // Date field in Auth, Device and User.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyy-MM-dd HH:mm:ss")
                .setLenient()
                .create();

        OkHttpClient.Builder okhttpclient = new OkHttpClient.Builder();

        // Bodies carry passwords and tokens, so they are only logged in debug builds
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okhttpclient.networkInterceptors().add(loggingInterceptor);
        }

        // Both limits are 10 seconds; a slower server makes the Call fail with an IOException
        // instead of waiting.
        okhttpclient.readTimeout(10, TimeUnit.SECONDS);
        okhttpclient.connectTimeout(10, TimeUnit.SECONDS);

        OkHttpClient client = okhttpclient.build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson));
        Retrofit retrofit = builder.build();

        return retrofit.create(cls);
    }

    /**
     * Checks the token stored under the refresh service id.
     */
    public static int isLoggedIn(Context context, Claims claims) {
        return isLoggedIn(context, null, claims);
    }

    public static int isLoggedIn(Context context, String serviceId, Claims claims) {
        // A null serviceId selects the token stored under SERVICE_REFRESH_ID. The id only picks
        // which token is read and is not passed on, so verifySignature makes no service check
        // here.
        String token = SettingsUtils.getSetting(context, SETTINGS_TOKENS, (serviceId == null) ? SERVICE_REFRESH_ID : serviceId);
        if (token != null && !token.isEmpty()) {
            // If the key resource cannot be read, getStringFromRawResource returns null, which
            // verifySignature reports as STATUS_PUB_LOADINGFAILED.
            return TokenUtils.verifySignature(TokenUtils.getStringFromRawResource(context, R.raw.dolphinid), token, claims);
        }

        // getSetting returns an empty string when nothing was saved, so a never-stored token ends
        // up here.
        return TokenUtils.STATUS_TOKEN_EMPTYORFAULTY;
    }
}
