/*
 * Holds two string keys for passing cash-out data in a Bundle.
 */
package com.jalmezo.luckydog.rewards.base.ad.common.activity;

/**
 * bundle key
 */
public class BundleConst {
    public static final String CASH_OUT_AMOUNT_ID = "cash_out_amount_id";
    public static final String CASH_OUT_BEAN = "cash_out_bean";
}
