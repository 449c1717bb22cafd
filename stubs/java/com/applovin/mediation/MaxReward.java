// Stand-in for AppLovin MAX's reward (an ad service).
package com.applovin.mediation;

public class MaxReward {
    /** What an ad unit with no reward set up gives. */
    public static final int DEFAULT_AMOUNT = 0;

    private final int amount;

    public MaxReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
