package com.gardenex.worldscrap.engine;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroFitEngine {

    /**
     * The server's address is the system property worldscrap.api, so a run can point the app at
     * any server; without it the app calls this machine.
     */
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("worldscrap.api", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
