package com.jalmezo.luckydog.rewards.base.util;

import java.io.IOException;
import java.util.Date;

import app.network.RetrofitClient;
import app.prefs.AppPrefs;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ToolUtil {
    /**
     * Asks the collector for its time, off the main thread: the Date header of a request to the
     * base URL is stored under key_net_timestamp, with the local time under key_local_timestamp.
     */
    public static void getNetTime() {
        Request request = new Request.Builder().url(RetrofitClient.getRetrofit().baseUrl()).head().build();
        RetrofitClient.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Date date = response.headers().getDate("Date");
                response.close();
                if (date != null) {
                    AppPrefs.getInstance().putLong("key_net_timestamp", date.getTime());
                    AppPrefs.getInstance().putLong("key_local_timestamp", System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("net_time", "getNetTime fail: " + e.getMessage());
            }
        });
    }
}
