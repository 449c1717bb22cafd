/*
 * Produces the encrypted device profile string. It takes the shared Mobile from StatisticsManager,
 * adds the campaign, media source and CPI price from preferences, serializes it with Gson and
 * encrypts it. A null encryption result becomes an empty string.
 */
package app.stat.mobile;

import app.crypto.DesCrypto;
import app.prefs.AppPrefs;
import app.stat.StatisticsManager;

import com.google.gson.Gson;
import com.jalmezo.luckydog.rewards.base.stat.bean.Mobile;

public class MobileInfoProvider {
    public static Gson gson = new Gson();

    public static void fillCampaignInfo(Mobile mobile) {
        String adCampaign = AppPrefs.getInstance().getString("shot_adc", "");
        String mediaSource = AppPrefs.getInstance().getString("shot_ms", "");
        String cpiPrice = AppPrefs.getInstance().getString("shot_cp", "");
        mobile.setAdCampaign(adCampaign);
        mobile.setMediaSource(mediaSource);
        mobile.setCpiPrice(cpiPrice);
    }

    public static String getEncodedMobileInfo() {
        Mobile mobile = StatisticsManager.getInstance().getMobile();
        // This writes into the shared Mobile, so the cpiPrice set here also stays on later
        // StatisticsManager uploads.
        fillCampaignInfo(mobile);
        String result = DesCrypto.encrypt(gson.toJson(mobile));
        return result == null ? "" : result;
    }
}
