/*
 * Builds a new Retrofit instance on every call and returns its ApiService for the given base URL,
 * with Gson decoding the JSON bodies.
 */
package com.telvomex.kashmiri.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // Util.BASE_URL for the app's calls, Util.BASE_URL_FOR_AD for the ad calls
    public static ApiService getApiService(String baseUrl){
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
