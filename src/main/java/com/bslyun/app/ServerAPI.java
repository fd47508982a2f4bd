/*
 * Declares one Retrofit call that GETs whatever full address it is given and answers with the raw
 * response body.
 */
package com.bslyun.app;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The app server's calls.
 */
public interface ServerAPI {
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
