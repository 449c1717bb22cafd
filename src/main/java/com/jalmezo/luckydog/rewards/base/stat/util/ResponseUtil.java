package com.jalmezo.luckydog.rewards.base.stat.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import attribution.model.TenjinInstallDto;

public class ResponseUtil {
    /**
     * The server's campaign match, or null when the content is empty or not a match.
     */
    public static TenjinInstallDto getTenjinConfig(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, TenjinInstallDto.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
