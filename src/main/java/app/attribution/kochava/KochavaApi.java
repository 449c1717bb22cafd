/*
 * Declares one POST call that sends a KochavaRequest body to the attribution query path.
 */
package app.attribution.kochava;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface KochavaApi {
    @POST("/track/kvquery.php")
    Call<Object> query(@Body KochavaRequest body);
}
