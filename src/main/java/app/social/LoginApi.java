/*
 * Retrofit declarations for login requests. The three calls are a one-key mobile query on a fixed
 * path, a POST to any URL given at call time that returns raw JSON, and a GET of show.json with
 * uid and access_token query parameters.
 */
package app.social;

import com.bslyun.app.modes.LoginPhone;
import com.bslyun.app.modes.User;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Body;
import retrofit2.http.Url;

import okhttp3.RequestBody;

public interface LoginApi {
    /**
     * 一键登录
     */
    @POST("/req/api/server/Onekey/mobileQuery")
    Call<LoginPhone> mobileQuery(@Body RequestBody requestBody);

    @POST()
    Call<JsonObject> post(@Url() String url, @Body RequestBody requestBody);

    @GET("show.json")
    Call<User> showUser(@Query("uid") String uid, @Query("access_token") String accessToken);
}
