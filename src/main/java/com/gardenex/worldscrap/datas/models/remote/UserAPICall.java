/*
 * Declares the three Retrofit calls behind the misspunch form, each carrying the sign-in token in
 * the Authorization header: two GETs fetch the forward-to employees and the request types, and a
 * POST sends a filled request as its JSON body.
 */
package com.gardenex.worldscrap.datas.models.remote;

import com.gardenex.worldscrap.datas.models.responses.Message;
import com.gardenex.worldscrap.ui.MissPunch.MissPunchResponse;
import com.gardenex.worldscrap.ui.MissPunch.MisspunchRequest;
import com.gardenex.worldscrap.ui.leave_request.ForwartoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserAPICall {

    @GET("forwardto")
    Call<ForwartoResponse> forwardto(@Header("Authorization") String token);

    @GET("misspunchrequest")
    Call<MissPunchResponse> misspunchrequest(@Header("Authorization") String token);

    @POST("misspunchsave")
    Call<Message> misspunchsave(@Header("Authorization") String token, @Body MisspunchRequest misspunchRequest);
}
