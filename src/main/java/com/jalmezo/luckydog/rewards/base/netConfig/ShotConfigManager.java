package com.jalmezo.luckydog.rewards.base.netConfig;

import app.stat.mobile.MobileInfoProvider;

/**
 * The shot config from the collector. Until it arrives the bonus is not shown.
 */
public class ShotConfigManager extends RemoteConfig {
    private static ShotConfigManager instance;

    public static synchronized ShotConfigManager getInstance() {
        if (instance == null) {
            instance = new ShotConfigManager();
        }
        return instance;
    }

    public void getShotConfigs() {
        fetch(statService().fetchNewShot(MobileInfoProvider.getEncodedMobileInfo()), "shot_config");
    }

    public boolean isBonusShow() {
        return config.optBoolean("is_bonus_show", false);
    }
}
