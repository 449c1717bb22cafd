package com.jalmezo.luckydog.rewards.base.stat.bean;

import c.f.c.s.c_2;

/**
 * Both fields are set only by the constructor and never change afterwards. orderId is kept as
 * passed, null included.
 */
public class OrderBean {
    @c_2("order_id")
    private String orderId;
    @c_2("log_time")
    private long logTime;

    public OrderBean(String orderId, long logTime) {
        this.orderId = orderId;
        this.logTime = logTime;
    }
}
