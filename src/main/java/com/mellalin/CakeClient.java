package com.mellalin;

import com.mellalin.pojo.CredentialsResponse;
import com.mellalin.pojo.LoginResponse;
import com.mellalin.pojo.LogoutResponse;
import com.mellalin.pojo.SubscriberResponse;
import com.mellalin.pojo.VerifyResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/** The VPN REST API (Retrofit 1); null parameters are left out of the request. */
interface CakeClient {

    @FormUrlEncoded
    @POST("/login")
    void login(@Field("username") String username, @Field("password") String password,
               @Field("captcha_token") String captchaToken, @Field("carrier_id") String carrierId,
               @Field("device_id") String deviceId, @Field("device_type") String deviceType,
               @Field("device_name") String deviceName, @Field("mnc") String mnc, @Field("mcc") String mcc,
               Callback<LoginResponse> callback);

    @GET("/subscriber")
    void subscriber(@Query("access_token") String accessToken, Callback<SubscriberResponse> callback);

    @FormUrlEncoded
    @POST("/logout")
    void logout(@Field("access_token") String accessToken, Callback<LogoutResponse> callback);

    @GET("/credentials")
    void credentials(@Query("access_token") String accessToken, @Query("country") String country,
                     @Query("protocol") String protocol, Callback<CredentialsResponse> callback);

    @GET("/verify")
    void verify(@Query("username") String username, @Query("password") String password,
                Callback<VerifyResponse> callback);
}
