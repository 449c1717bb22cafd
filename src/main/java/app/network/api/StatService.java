/*
 * Retrofit endpoint definitions resolved against the base URL from RetrofitClient; every call
 * carries the mobile number as a query parameter, and uploadStat sends the Stat object as the
 * request body through the converter set there.
 */
package app.network.api;

import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;
import com.jalmezo.luckydog.rewards.base.stat.bean.Stat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StatService {
    @POST("rest/v1/email")
    Call<ResponseDTO> sendEmail(@Query("mobile") String mobile, @Query("email") String email);

    /**
     * 上传埋点
     */
    @POST("rest/v1/stat/collect")
    Call<ResponseDTO> uploadStat(@Query("mobile") String mobile, @Body Stat stat);

    @GET("rest/v1/shot/new")
    Call<ResponseDTO> fetchNewShot(@Query("mobile") String mobile);

    @GET("rest/v1/shot/ad")
    Call<ResponseDTO> fetchAdShot(@Query("mobile") String mobile);
}
