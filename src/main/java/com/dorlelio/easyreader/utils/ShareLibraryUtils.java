/*
 * Sends join and leave requests for shared documents through a Retrofit service and reports each
 * outcome as an event on EventBus instead of returning it. setJoinUrl stores the join URL and
 * derives the base URL from it. getService builds the service lazily from that base URL and reuses
 * it afterwards. join and leave enqueue asynchronous calls carrying an x-access-token header and
 * post their result events from the callbacks.
 */
package com.dorlelio.easyreader.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorlelio.easyreader.eventbus.EventBus;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ShareLibraryUtils {

    /**
     * The service is cached after the first getService call and kept in this static field for the
     * life of the process, together with the base URL it was built with.
     */
    private static ShareApiEndpointInterface apiService;

    /**
     * The service is built on first use from the current baseUrl, so setJoinUrl has to be called
     * before this. Later setJoinUrl calls update joinUrl but leave the cached service's base URL
     * unchanged.
     */
    public static ShareApiEndpointInterface getService() {
        if (apiService == null) {
            apiService = (ShareApiEndpointInterface) initiateApiService();
        }
        return apiService;
    }

    private static String baseUrl;

    private static String joinUrl;

    public static void setJoinUrl(String url) {
        try {
            URI uri = new URI(url);
            String domain = uri.getScheme() + "://" + uri.getHost();
            baseUrl = domain + "/";
        } catch (Exception e) {
            baseUrl = "https://library.example/";
            e.printStackTrace();
        }
        ShareLibraryUtils.joinUrl = url;
    }



    private static Object initiateApiService() {

        final String LIBSHARE_DATE_FORMAT = "yyy-MM-dd HH:mm:ss";

        Gson gson = new GsonBuilder()
                .setDateFormat(LIBSHARE_DATE_FORMAT)
                .setLenient()
                .create();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Bodies are logged in full, but the value of the access token header is masked in those
        // logs.
        interceptor.redactHeader("x-access-token");
        builder.networkInterceptors().add(interceptor);

        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);

        OkHttpClient okClient = builder
                .build();

        // Scalars is registered before Gson, so String and primitive types use it and the
        // JoinResult arrays fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();


        ShareApiEndpointInterface service =
                retrofit.create(ShareApiEndpointInterface.class);

        return service;
    }

    public interface ShareApiEndpointInterface {
        @DELETE
        Call<LeaveResult> leave(@Url String url,
                                 @Header("x-access-token") String accessToken
        );

        @Headers("Content-Type: application/json")
        @POST
        Call<JoinResult[]> join(@Url String url,
                                @Body HashMap body,
                                @Header("x-access-token") String accessToken
        );

    }

    /**
     * Gson fills documentgroupname from the JSON field of the same name. join keeps only the first
     * element of the returned array.
     */
    public class JoinResult {
        public String documentgroupname;
    }

    public class LeaveResult {

    }



    public static class OnLeaveResultEvent implements EventBus.Event {
        public final boolean OK;

        public OnLeaveResultEvent( boolean ok) {
            OK = ok;
        }
    }

    /**
     * From join, an HTTP response gives errCode "" with the real status, even for error statuses.
     * A transport failure gives httpCode 0 and errCode null, which lets listeners tell the two
     * apart.
     */
    public static class OnJoinResultEvent implements EventBus.Event {
        public final JoinResult joinResult;
        public final int httpCode;
        public final String errCode;

        public OnJoinResultEvent(JoinResult joinResult, int htpcode, String errMsg) {
            this.joinResult = joinResult;
            httpCode = htpcode;
            errCode = errMsg;
        }
    }


    /**
     * Join the shared document
     *
     * @param inviteCode, the invite code
     */
    public static void join(final Context context, final String inviteCode) {

        HashMap body = new HashMap();
        // Lowercased independently of the device locale. A null code throws before any request is sent.
        body.put("inviteCode", inviteCode.toLowerCase(Locale.ROOT));

        // Passing joinUrl through @Url means the stored full join URL is requested, not baseUrl
        // plus a path.
        Call<JoinResult[]> call = getService().join(joinUrl, body, DolphinID.API.getShareToken(context));
        call.enqueue(new Callback<JoinResult[]>() {
            @Override
            public void onResponse(Call<JoinResult[]> call, retrofit2.Response<JoinResult[]> response) {
                JoinResult res = null;
                int code = response.code();

                // An empty array leaves res null, and so does a null body, which Retrofit returns
                // for error statuses. For example, a 404 posts res null, httpCode 404 and errCode
                // "".
                if (response.body() != null && response.body().length > 0)
                    res = response.body()[0];

                EventBus.post(new OnJoinResultEvent(res, code, ""));
            }

            @Override
            public void onFailure(Call<JoinResult[]> call, Throwable t) {
                // Log error here since request failed
                Log.e("ERSHARE", "FAILURE!: " + t.getMessage());
                EventBus.post(new OnJoinResultEvent(null, 0, null));
            }
        });
    }


    /**
     * Leave the shared document
     *
     * @param path, the share document path
     */
    public static void leave(final Context context, final String path) {
        // path goes through @Url, so an absolute path is used as is and a relative one is resolved
        // against baseUrl.
        Call<LeaveResult> call = getService().leave(path, DolphinID.API.getShareToken(context));
        call.enqueue(new Callback<LeaveResult>() {
            @Override
            public void onResponse(Call<LeaveResult> call, retrofit2.Response<LeaveResult> response) {
                // Only a successful HTTP status posts OK=true. Error statuses and onFailure post
                // false.
                EventBus.post(new OnLeaveResultEvent(response.isSuccessful()));
            }

            @Override
            public void onFailure(Call<LeaveResult> call, Throwable t) {
                EventBus.post(new OnLeaveResultEvent(false));
            }
        });
    }
}
