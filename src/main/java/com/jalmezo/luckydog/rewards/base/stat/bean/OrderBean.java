/*
 * Holds an order ID and a log time, both set in the constructor; with no accessors, Gson
 * serializes them as order_id and log_time.
 */
package com.jalmezo.luckydog.rewards.base.stat.bean;

import com.google.gson.annotations.SerializedName;

public class OrderBean {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("log_time")
    private long logTime;

    public OrderBean(String orderId, long logTime) {
        this.orderId = orderId;
        this.logTime = logTime;
    }
}
