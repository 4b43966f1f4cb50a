/*
 * Declares the DolphinID HTTP endpoints for Retrofit, which builds the implementation in
 * DolphinIdApi.getService. Each path is relative to the api/ base URL, and FormUrlEncoded methods
 * send their @Field arguments as a form body, omitting any field whose value is null. Calls made
 * for a signed-in user pass the token in the x-access-token header, while login, register,
 * validate-email, reset-password, change-email and status-codes send none. Each method returns an
 * unexecuted Call that the caller must execute or enqueue; typed results go through the shared
 * Gson converter, and ResponseBody results stay raw.
 */
package com.dorlelio.dolphinidlib.interfaces;

import com.dorlelio.dolphinidlib.data.Codes;
import com.dorlelio.dolphinidlib.data.Device;
import com.dorlelio.dolphinidlib.data.Profile;
import com.dorlelio.dolphinidlib.data.Settings;
import com.dorlelio.dolphinidlib.data.Token;
import com.dorlelio.dolphinidlib.responses.RegisterResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * int parameters such as localeCountryCallingCode and mailchimpEnabled in register are always
 * sent, since an int cannot be null, whereas editSettings sends mailchimpEnabled as a string that
 * may be omitted.
 */
@SuppressWarnings("unused")
public interface ApiEndpointInterface {
    // Login user
    @FormUrlEncoded
    @POST("login")
    Call<Token[]> login(
        @Field("openIdToken") String openIdToken,
        @Field("email") String email,
        @Field("password") String password,
        @Field("services") String services
    );

    // Register new user
    @FormUrlEncoded
    @POST("register")
    Call<RegisterResponse> register(
        @Field("openIdToken") String openIdToken,
        @Field("email") String email,
        @Field("password") String password,
        @Field("services") String services,
        @Field("localeCountryCallingCode") int localeCountryCallingCode,
        @Field("localeCountryCode") String localeCountryCode,
        @Field("localeLanguageCode") String localeLanguageCode,
        @Field("caretakerEmail") String caretakerEmail,
        @Field("mailchimpEnabled") int mailchimpEnabled
    );

    // Refresh token
    @FormUrlEncoded
    @POST("refresh")
    Call<Token[]> refresh(
        @Field("services") String services,
        @Header("x-access-token") String accessToken
    );

    // Load user profile
    @GET("profile")
    Call<Profile> loadProfile(
        @Header("x-access-token") String accessToken
    );

    // Validate mail address
    @FormUrlEncoded
    @POST("validate-email")
    Call<ResponseBody> validateEmail(
        @Field("email") String emailToValidate
    );

    // Device registration
    @FormUrlEncoded
    @POST("register-device")
    Call<Device> registerDevice(
        @Field("device_id") String deviceId,
        @Field("manufacturer") String manufacturer,
        @Field("model") String model,
        @Field("marketName") String marketName,
        @Field("deviceName") String deviceName,
        @Field("personalName") String personalName,
        @Header("x-access-token") String accessToken
    );

    // Reset password
    @FormUrlEncoded
    @POST("reset-password")
    Call<ResponseBody> resetPassword(
        @Field("email") String email
    );

    // Change e-mail
    @FormUrlEncoded
    @POST("change-email")
    Call<ResponseBody> changeEmail(
        @Field("email") String email,
        @Field("password") String password,
        @Field("newEmail") String newEmail
    );

    // Load settings
    @GET("settings")
    Call<Settings> loadSettings(
            @Header("x-access-token") String accessToken
    );

    // Edit settings
    @FormUrlEncoded
    @POST("settings")
    Call<ResponseBody> editSettings(
            @Field("mailchimpEnabled") String mailchimpEnabled,
            @Header("x-access-token") String accessToken
    );

    // Load status codes
    @GET("status-codes")
    Call<Codes> statusCodes();
}
