/*
 * Base for the collector-backed config singletons. A subclass hands fetch() a prepared call and a
 * log tag; on a successful reply the content is parsed and replaces config whole. On any failure
 * (transport error, missing body, non-success code or bad JSON) only a log line is written and the
 * previous config stays. Readers use opt lookups with defaults, so they get those defaults until
 * the first good reply.
 */
package com.jalmezo.luckydog.rewards.base.netConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RetrofitClient;
import app.network.api.StatService;

import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A config that the collector answers as a JSON object in its reply's content. It stays empty
 * until a successful reply arrives.
 */
abstract class RemoteConfig {
    /**
     * Starts as an empty object, so every lookup falls back to its default before a fetch
     * succeeds.
     */
    protected JSONObject config = new JSONObject();

    static StatService statService() {
        return RetrofitClient.getRetrofit().create(StatService.class);
    }

    void fetch(Call<ResponseDTO> call, String tag) {
        call.enqueue(new Callback<ResponseDTO>() {
            @Override
            public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                ResponseDTO responseDTO = response.body();
                if (responseDTO == null || !responseDTO.isSuccess()) {
                    LogUtil.e(tag, "fetch fail");
                    return;
                }
                try {
                    // Assigned only after parsing succeeds, so bad JSON leaves the old config in
                    // place.
                    config = new JSONObject(responseDTO.getContent());
                } catch (JSONException e) {
                    LogUtil.e(tag, "bad content: " + responseDTO.getContent());
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO> call, Throwable t) {
                LogUtil.e(tag, "fetch fail");
            }
        });
    }
}
