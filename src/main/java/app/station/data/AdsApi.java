/*
 * Retrofit GET that fetches an AdsCodesResponse from a URL supplied on each call.
 */
package app.station.data;

import app.model.AdsCodesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AdsApi {

    @GET
    Call<AdsCodesResponse> loadAds(@Url String url);
}
