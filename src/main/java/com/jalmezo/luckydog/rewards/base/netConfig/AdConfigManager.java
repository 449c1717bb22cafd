package com.jalmezo.luckydog.rewards.base.netConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RetrofitClient;
import app.network.api.StatService;
import app.stat.mobile.MobileInfoProvider;

import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;
import com.jalmezo.luckydog.rewards.base.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ad config from the collector: entrance name to open (true) or switched off (false). An
 * entrance it doesn't name, or any entrance before it arrives, is open.
 */
public class AdConfigManager {
    private static AdConfigManager instance;

    private JSONObject adConfig = new JSONObject();

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void adConfig() {
        RetrofitClient.getRetrofit().create(StatService.class)
                .fetchAdShot(MobileInfoProvider.getEncodedMobileInfo())
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                        ResponseDTO responseDTO = response.body();
                        if (responseDTO == null || !responseDTO.isSuccess()) {
                            LogUtil.e("ad_config", "fetch fail");
                            return;
                        }
                        try {
                            adConfig = new JSONObject(responseDTO.getContent());
                        } catch (JSONException e) {
                            LogUtil.e("ad_config", "bad content: " + responseDTO.getContent());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDTO> call, Throwable t) {
                        LogUtil.e("ad_config", "fetch fail");
                    }
                });
    }

    public boolean isConfigOpen(String entrance) {
        return adConfig.optBoolean(entrance, true);
    }
}
