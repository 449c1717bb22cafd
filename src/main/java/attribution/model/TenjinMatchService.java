/*
 * Retrofit interface that sends a GET to rest/v1/tenjin/match, relative to the client's base URL,
 * with the mobile info and GAID as query parameters.
 */
package attribution.model;

import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TenjinMatchService {
    @GET("rest/v1/tenjin/match")
    Call<ResponseDTO> matchCampaign(
            @Query("mobile") String mobile,
            @Query("advertising_id") String gaid
    );
}
