/*
 * Plain data holder for device, app, install-source and user parameters, which Gson serializes
 * under the snake_case keys given by @SerializedName. The constructor fills every field with a
 * placeholder so none starts out null: empty strings for text, -1 for most numbers, false for the
 * upgrade flag, 0 for userId and 1 for os. Callers fill in what they know through the setters.
 * Every accessor returns its field as stored, except getOs, which returns a constant.
 */
package com.jalmezo.luckydog.rewards.base.stat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 系统各个维度公共参数。
 *
 */
public class Mobile {
    @SerializedName("package_name")
    private String packageName;//包名
    /**
     * Boxed Integer, so setAppVersion(null) is accepted and replaces the -1 placeholder with null;
     * by default Gson then leaves the key out of its output.
     */
    @SerializedName("app_version")
    private Integer appVersion;//应用大版本号
    @SerializedName("app_version_name")
    private String appVersionName;//详细版本号，如：1.10.25
    @SerializedName("mobile_id")
    private String mobileId;//设备id
    @SerializedName("mac_md5")
    private String macMd5;//mac地址md5值
    /**
     * No setter exists for this field, so outside the constructor only Gson deserialization or
     * other reflection can change it.
     */
    private Integer os;//操作系统标识，android 为1
    @SerializedName("os_version")
    private String osVersion;//操作系统版本号，如android 4.3
    @SerializedName("app_raw_version")
    private Integer appRawVersion;//整型版本号
    @SerializedName("phone_model")
    private String phoneModel;//手机型号
    @SerializedName("screen_inch")
    private Double screenInch;//手机屏幕的尺寸，寸
    @SerializedName("screen_wh")
    private String screenWH;//手机分辨率的文本
    private Integer dpi;//当前手机实际的dpi值
    @SerializedName("upgrade_user")
    private Boolean isUpgradeUser;//是否是升级用户
    private String country;//国家
    private String lang;//语言
    @SerializedName("ad_group")
    private String adGroup;//来源广告分组字段
    @SerializedName("ad_set")
    private String adSet;//来源广告组字段
    @SerializedName("install_days")
    private Integer installDays;//app安装天数，-1为未知
    @SerializedName("net_type")
    private String netType;//对2G、3G、4G和wifi区分
    @SerializedName("media_source")
    private String mediaSource;//渠道来源
    @SerializedName("ad_campaign")
    private String adCampaign;//来源广告计划字段
    /**
     * Primitive long, unlike the boxed numeric fields, so it cannot be null and is always written;
     * it keeps the constructor's -1 until setAdCampaignId is called.
     */
    @SerializedName("ad_campaign_id")
    private long adCampaignId;//来源广告计划ID（utm_campaign_id）
    @SerializedName("ad_creative_id")
    private String adCreativeId;//来源广告所用素材主键ID
    @SerializedName("ad_creative_video_id")
    private String adCreativeVideoId;//来源广告所用视频素材ID
    @SerializedName("cpi_price")
    private String cpiPrice;//来源渠道计价信息
    /**
     * Primitive long that starts at 0 instead of the -1 used by most other numeric placeholders,
     * so code checking for an unset user must compare with 0.
     */
    @SerializedName("user_id")
    private long userId;//用户id
    @SerializedName("user_token")
    private String userToken;//用户Token

    /**
     * These placeholders are what gets serialized for any field a caller never sets, so changing
     * one here changes the output for every such field.
     */
    public Mobile() {
        this.packageName = "";
        this.appVersion = -1;
        this.appVersionName = "";
        this.mobileId = "";
        this.macMd5 = "";
        this.os = 1;//默认为Android
        this.osVersion = "";
        this.appRawVersion = -1;
        this.phoneModel = "";
        this.screenInch = -1d;
        this.screenWH = "";
        this.dpi = -1;
        this.isUpgradeUser = false;
        this.country = "";
        this.lang = "";
        this.adGroup = "";
        this.adSet = "";
        this.installDays = -1;
        this.netType = "";
        this.mediaSource = "";
        this.adCampaign = "";
        this.adCampaignId = -1;
        this.adCreativeId = "";
        this.adCreativeVideoId = "";
        this.cpiPrice = "";
        this.userId = 0;
        this.userToken = "";
    }

    public String getAdCampaign() {
        return adCampaign;
    }

    public long getAdCampaignId() {
        return adCampaignId;
    }

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public String getAdCreativeVideoId() {
        return adCreativeVideoId;
    }

    public String getAdGroup() {
        return adGroup;
    }

    public String getAdSet() {
        return adSet;
    }

    public Integer getAppRawVersion() {
        return appRawVersion;
    }

    public Integer getAppVersion() {
        return appVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getCountry() {
        return country;
    }

    public String getCpiPrice() {
        return cpiPrice;
    }

    public Integer getDpi() {
        return dpi;
    }

    public Integer getInstallDays() {
        return installDays;
    }

    public String getLang() {
        return lang;
    }

    public String getMacMd5() {
        return macMd5;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getNetType() {
        return netType;
    }

    /**
     * Returns the constant 1 without reading os, so a different value that Gson wrote into os is
     * not visible through this getter.
     */
    public Integer getOs() {
        return 1;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    /**
     * Like the other boxed getters, this returns null after the setter was given null, and
     * unboxing that result to a primitive throws NullPointerException.
     */
    public Double getScreenInch() {
        return screenInch;
    }

    public String getScreenWH() {
        return screenWH;
    }

    public Boolean getUpgradeUser() {
        return isUpgradeUser;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Setters store the argument unchecked; passing null to a String setter replaces the
     * empty-string placeholder with null.
     */
    public void setAdCampaign(String adCampaign) {
        this.adCampaign = adCampaign;
    }

    public void setAdCampaignId(long adCampaignId) {
        this.adCampaignId = adCampaignId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public void setAdCreativeVideoId(String adCreativeVideoId) {
        this.adCreativeVideoId = adCreativeVideoId;
    }

    public void setAdGroup(String adGroup) {
        this.adGroup = adGroup;
    }

    public void setAdSet(String adSet) {
        this.adSet = adSet;
    }

    public void setAppRawVersion(Integer appRawVersion) {
        this.appRawVersion = appRawVersion;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCpiPrice(String cpiPrice) {
        this.cpiPrice = cpiPrice;
    }

    public void setDpi(Integer dpi) {
        this.dpi = dpi;
    }

    public void setInstallDays(Integer installDays) {
        this.installDays = installDays;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMacMd5(String macMd5) {
        this.macMd5 = macMd5;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setScreenInch(Double screenInch) {
        this.screenInch = screenInch;
    }

    public void setScreenWH(String screenWH) {
        this.screenWH = screenWH;
    }

    public void setUpgradeUser(Boolean upgradeUser) {
        isUpgradeUser = upgradeUser;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and reads os directly rather than through getOs,
        // so a deserialized os other than 1 appears here but not from getOs.
        return "Mobile{" +
                "packageName='" + packageName + '\'' +
                ", appVersion=" + appVersion +
                ", appVersionName='" + appVersionName + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", macMd5='" + macMd5 + '\'' +
                ", os=" + os +
                ", osVersion='" + osVersion + '\'' +
                ", appRawVersion=" + appRawVersion +
                ", phoneModel='" + phoneModel + '\'' +
                ", screenInch=" + screenInch +
                ", screenWH='" + screenWH + '\'' +
                ", dpi=" + dpi +
                ", isUpgradeUser=" + isUpgradeUser +
                ", country='" + country + '\'' +
                ", lang='" + lang + '\'' +
                ", adGroup='" + adGroup + '\'' +
                ", adSet='" + adSet + '\'' +
                ", installDays=" + installDays +
                ", netType='" + netType + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", adCampaign='" + adCampaign + '\'' +
                ", adCampaignId=" + adCampaignId +
                ", adCreativeId='" + adCreativeId + '\'' +
                ", adCreativeVideoId='" + adCreativeVideoId + '\'' +
                ", cpiPrice='" + cpiPrice + '\'' +
                ", userId=" + userId +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
