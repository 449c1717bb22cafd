/*
 * Each call builds a StatService from the shared Retrofit client, sends the encoded mobile info
 * with the channel, and queues the request. When it completes, exactly one listener method runs:
 * onResponse with the content when the reply's code is the success code, or onFailure with a short
 * error text otherwise. The single instance keeps no request state, so overlapping calls do not
 * share anything.
 */
package com.jalmezo.luckydog.rewards.base.netConfig;

import app.network.RetrofitClient;
import app.network.api.StatService;
import app.stat.mobile.MobileInfoProvider;

import com.jalmezo.luckydog.rewards.base.stat.bean.ResponseDTO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the email request for a channel to the collector and hands the reply to the listener.
 */
public class EmailManager {
    private static EmailManager instance;

    public interface EmailResponseListener {
        void onResponse(String content);

        void onFailure(String error);
    }

    /**
     * Lazy singleton, synchronized so two threads cannot each create an instance.
     */
    public static synchronized EmailManager getInstance() {
        if (instance == null) {
            instance = new EmailManager();
        }
        return instance;
    }

    public void email(String channel, EmailResponseListener listener) {
        // enqueue returns at once; the listener is called later from Retrofit's callback, never
        // during email() itself.
        RetrofitClient.getRetrofit().create(StatService.class)
                .sendEmail(MobileInfoProvider.getEncodedMobileInfo(), channel)
                .enqueue(new Callback<ResponseDTO>() {
                    @Override
                    public void onResponse(Call<ResponseDTO> call, Response<ResponseDTO> response) {
                        ResponseDTO responseDTO = response.body();
                        if (listener == null) {
                            return;
                        }
                        if (responseDTO != null && responseDTO.isSuccess()) {
                            listener.onResponse(responseDTO.getContent());
                        } else {
                            // The error text names the server's code when a body was parsed, else
                            // the HTTP status: an empty 500 gives "code:500", while a parsed body
                            // with code 40001 gives "code:40001".
                            listener.onFailure("code:" + (responseDTO == null ? response.code() : responseDTO.getCode()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDTO> call, Throwable t) {
                        if (listener != null) {
                            // String.valueOf turns a null exception message into the text "null",
                            // so the listener never gets a null error.
                            listener.onFailure(String.valueOf(t.getMessage()));
                        }
                    }
                });
    }
}
