/*
 * Retrofit interface posting form fields to index.php, with the method name sent as query
 * parameter s.
 */
package com.dorridex.baselib.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpService {
    @FormUrlEncoded
    @POST("index.php")
    Call<String> getData(@Query("s") String method, @FieldMap Map<String,String> params);
}
