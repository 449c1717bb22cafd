/*
 * Gson data object for the server's Tenjin install config. Each field maps a snake_case JSON key,
 * and keys missing from the response leave their field null.
 */
package attribution.model;

import com.google.gson.annotations.SerializedName;

public class TenjinInstallDto {

    /**
     * Gson fills the field through the SerializedName key, so renaming the Java field leaves the
     * JSON mapping intact.
     */
    @SerializedName("bundle_id")
    private String bundleId;

    @SerializedName("ad_network")
    private String adNetwork;

    @SerializedName("remote_campaign_id")
    private String remoteCampaignId;

    @SerializedName("campaign_name")
    private String campaignName;

    @SerializedName("creative_name")
    private String creativeName;

    @SerializedName("site_id")
    private String siteId;

    @SerializedName("advertising_id")
    private String advertisingId;

    /**
     * md5AdvertisingId, developerDeviceId and tenjinParameter0 are read only by toString.
     */
    @SerializedName("md5_advertising_id")
    private String md5AdvertisingId;

    @SerializedName("developer_device_id")
    private String developerDeviceId;

    @SerializedName("country")
    private String country;

    @SerializedName("tenjin_parameter_0")
    private String tenjinParameter0;

    /**
     * Only these fields, bundleId among them, have getters. The rest appear only in toString.
     */
    public String getBundleId() {
        return bundleId;
    }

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
