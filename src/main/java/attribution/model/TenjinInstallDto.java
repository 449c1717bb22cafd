package attribution.model;

import c.f.c.s.c_2;

/**
 * Campaign match result built from the server's content string. Fields follow the wire key names
 * in the annotations.
 */
public class TenjinInstallDto {

    @c_2("bundle_id")
    private String bundleId;

    @c_2("ad_network")
    private String adNetwork;

    @c_2("remote_campaign_id")
    private String remoteCampaignId;

    @c_2("campaign_name")
    private String campaignName;

    @c_2("creative_name")
    private String creativeName;

    @c_2("site_id")
    private String siteId;

    @c_2("advertising_id")
    private String advertisingId;

    @c_2("md5_advertising_id")
    private String md5AdvertisingId;

    @c_2("developer_device_id")
    private String developerDeviceId;

    @c_2("country")
    private String country;

    @c_2("tenjin_parameter_0")
    private String tenjinParameter0;

    /**
     * Only these fields have getters. The rest appear only in toString.
     */
    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCountry() {
        return country;
    }

    public String getCreativeName() {
        return creativeName;
    }

    public String getRemoteCampaignId() {
        return remoteCampaignId;
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Lists every field, including advertising IDs. handleInstallInfo writes this whole string to
     * the log.
     */
    @Override
    public String toString() {
        return "TenjinInstallDTO{" +
                "bundleId='" + bundleId + '\'' +
                ", adNetwork='" + adNetwork + '\'' +
                ", remoteCampaignId='" + remoteCampaignId + '\'' +
                ", campaignName='" + campaignName + '\'' +
                ", creativeName='" + creativeName + '\'' +
                ", siteId='" + siteId + '\'' +
                ", advertisingId='" + advertisingId + '\'' +
                ", md5AdvertisingId='" + md5AdvertisingId + '\'' +
                ", developerDeviceId='" + developerDeviceId + '\'' +
                ", country='" + country + '\'' +
                ", tenjinParameter0='" + tenjinParameter0 + '\'' +
                '}';
    }
}
