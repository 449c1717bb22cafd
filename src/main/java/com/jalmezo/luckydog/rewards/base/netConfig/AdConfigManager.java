package com.jalmezo.luckydog.rewards.base.netConfig;

import app.stat.mobile.MobileInfoProvider;

/**
 * The ad config from the collector: entrance name to open (true) or switched off (false). An
 * entrance it doesn't name, or any entrance before it arrives, is open.
 */
public class AdConfigManager extends RemoteConfig {
    private static AdConfigManager instance;

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public void adConfig() {
        fetch(statService().fetchAdShot(MobileInfoProvider.getEncodedMobileInfo()), "ad_config");
    }

    public boolean isConfigOpen(String entrance) {
        return config.optBoolean(entrance, true);
    }
}
