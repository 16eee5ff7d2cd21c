/*
 * Retrofit interface declaring one POST call that sends a request body and returns the parsed
 * response.
 */
package com.app.beautyglad.utils;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyBackendService {

    /**
     * A path starting with a slash is resolved from the host root, dropping any path part of the
     * base URL.
     */
    @POST("/customerapi/access_token.php")
    Call<GetOrderIDResponse> createOrder(@Body GetOrderIDRequest createOrderRequest);

}
