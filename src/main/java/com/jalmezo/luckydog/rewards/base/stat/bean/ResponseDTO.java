package com.jalmezo.luckydog.rewards.base.stat.bean;

/**
 * The collector's reply: a code (20000 for success), a message and the content as JSON text.
 */
public class ResponseDTO {
    public static final int SUCCESS_CODE = 20000;

    private int code;
    private String content;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
