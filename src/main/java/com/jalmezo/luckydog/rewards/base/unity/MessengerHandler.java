/*
 * Handler that sets a flag once a message whose what is 0 is processed on its looper, and ignores
 * every other code. getCurrentMoney returns that flag, so it reads false until such a message has
 * been handled.
 */
package com.jalmezo.luckydog.rewards.base.unity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

public class MessengerHandler extends Handler {

    private static final int MESSENGER_INITED = 0;
    private static final int GET_CURRENT_MONEY_RESULT = 1;

    private boolean isMessengerInited = false;
    private Gson gson = new Gson();

    public MessengerHandler() {
    }

    public MessengerHandler(Looper looper) {
        super(looper);
    }

    public boolean getCurrentMoney() {
        return isMessengerInited;

    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MESSENGER_INITED:
                isMessengerInited = true;
                break;
        }

    }
}
