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
 * The shot config from the collector. Until it arrives the bonus is not shown.
 */
public class ShotConfigManager {
    private static ShotConfigManager instance;

    private JSONObject shotConfig = new JSONObject();

    public static synchronized ShotConfigManager getInstance() {
        if (instance == null) {
            instance = new ShotConfigManager();
        }
        return instance;
    }

    public void getShotConfigs() {
        RetrofitClient.getRetrofit().create(StatService.class)
                .fetchNewShot(MobileInfoProvider.getEncodedMobileInfo())
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                        ResponseDTO responseDTO = response.body();
                        if (responseDTO == null || !responseDTO.isSuccess()) {
                            LogUtil.e("shot_config", "fetch fail");
                            return;
                        }
                        try {
                            shotConfig = new JSONObject(responseDTO.getContent());
                        } catch (JSONException e) {
                            LogUtil.e("shot_config", "bad content: " + responseDTO.getContent());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDTO> call, Throwable t) {
                        LogUtil.e("shot_config", "fetch fail");
                    }
                });
    }

    public boolean isBonusShow() {
        return shotConfig.optBoolean("is_bonus_show", false);
    }
}
