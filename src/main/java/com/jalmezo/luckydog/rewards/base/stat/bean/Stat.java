/*
 * Carries one statistics record as a mutable bean: callers fill fields through setters, and Gson
 * maps each field to a JSON key, using the @SerializedName value where one is present (adNetwork
 * becomes ad_network) and otherwise the field's own name under the Gson instance's naming policy.
 * Many fields start at fixed defaults such as an empty string, -1 or false, so a freshly built
 * record already carries values for them. The fields with no initializer stay null or zero until
 * set. No setter checks or converts its argument, and toString prints the fields for logging.
 */
package com.jalmezo.luckydog.rewards.base.stat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds this class through its implicit no-argument constructor, so field initializers run
 * first and any key missing from the JSON keeps its default. On output Gson skips null fields by
 * default, so a boxed field set to null drops its key, while primitive fields are always written.
 */
public class Stat {

    /**
     * Free text with no check against the StatEvent constants, so any string or null is accepted,
     * and a null value drops the key from default Gson output.
     */
    private String event;

    private String entrance; // 入口

    private String remark; // 备注

    private String remark2; // 备注2

    /**
     * adNetwork, mediaSource and mobileId have no default, unlike ad_campaign, ad_group and the
     * other empty-string ad fields below, so they stay null and are left out of default Gson
     * output until set.
     */
    @SerializedName("ad_network")
    private String adNetwork;
    @SerializedName("media_source")
    private String mediaSource;
    @SerializedName("mobile_id")
    private String mobileId;
    /**
     * Primitive long, so it is 0 when never set, is still written in that case, and can never be
     * null.
     */
    @SerializedName("user_id")
    private long userId; // 用户的id
    @SerializedName("package_name")
    private String  packageName = ""; // 包名
    /**
     * -1 stays in place until setAppVersion runs, so a reader sees -1 rather than a missing key
     * for a record whose version was never filled in. The same holds for appRawVersion,
     * screenInch, dpi and installDays.
     */
    @SerializedName("app_version")
    private Integer appVersion = -1; // 应用的版本号
    @SerializedName("app_raw_version")
    private Integer appRawVersion = -1;
    @SerializedName("app_version_name")
    private String appVersionName = "";
    @SerializedName("user_token")
    private String userToken = "";
    private Integer os = 1; // 系统
    @SerializedName("os_version")
    private String osVersion = ""; // 系统版本
    @SerializedName("phone_model")
    private String phoneModel = ""; // 手机型号
    /**
     * Boxed Double that defaults to -1d. The screenWH field beside it is kept as text, so its
     * format is whatever the caller passes.
     */
    @SerializedName("screen_inch")
    private Double screenInch  = -1d;
    @SerializedName("screen_wh")
    private String screenWH = "";
    private Integer dpi = -1; // 分辨率dpi
    /**
     * The Java name carries an is prefix, but the JSON key is upgrade_user and the accessors are
     * getUpgradeUser and setUpgradeUser. isFirstInstall below follows the same pattern with
     * first_install.
     */
    @SerializedName("upgrade_user")
    private Boolean isUpgradeUser = false;
    private String country = "";
    private String lang = "";

    @SerializedName("ad_campaign")
    private String adCampaign = "";
    @SerializedName("ad_group")
    private String adGroup = "";
    @SerializedName("ad_set")
    private String adSet = "";
    /**
     * Boxed and -1 by default, while installDaysNature at the end is a primitive int that starts
     * at 0. The two are set separately and nothing here keeps them in step.
     */
    @SerializedName("install_days")
    private Integer installDays = -1; //安装天数
    @SerializedName("net_type")
    private String netType = "";
    @SerializedName("ad_campaign_id")
    private String adCampaignId = "";
    @SerializedName("ad_creative_id")
    private String adCreativeId = "";
    @SerializedName("ad_site_id")
    private String adSiteId = "";
    /**
     * Defaults to true rather than false, so a record that never calls setFirstInstall reports
     * first_install as true.
     */
    @SerializedName("first_install")
    private Boolean isFirstInstall = true; // 是否是首次启动
    /**
     * Starts at 0L, so event_duration is written as 0 when unset. Passing null to the setter
     * removes the key from default Gson output.
     */
    @SerializedName("event_duration")
    private Long eventDuration = 0L;

    /**
     * From here on, operationType is the only field with an initializer. The object fields stay
     * null, and the primitive fields logTime, firstDate and installDaysNature stay 0 until set.
     */
    private String location;
    @SerializedName("error_code")
    private Integer errorCode;
    private String msg;
    /**
     * Primitive long with no unit enforced here. The caller decides what value goes in, and 0 is
     * written when nothing is set.
     */
    @SerializedName("log_time")
    private long logTime;
    private String plan;
    @SerializedName("first_date")
    private long firstDate; // 第一次打开游戏的时间
    /**
     * Starts at 1, unlike its null neighbours, and setOperationType(null) clears it so the key
     * drops from default Gson output.
     */
    @SerializedName("operation_type")
    private Integer operationType=1;
    /**
     * Counts are held as strings, so Gson writes them as JSON strings, and this class never parses
     * them or does arithmetic on them.
     */
    @SerializedName("curr_count")
    private String currCount; // 当前数量
    @SerializedName("trans_count")
    private String transCount; // 变动数量
    @SerializedName("agent_code")
    private String agentCode; //邀请码
    @SerializedName("ad_channel")
    private String adChannel;//广告渠道
    /**
     * Primitive int, so it cannot be null and is written as 0 until setInstallDaysNature runs.
     */
    @SerializedName("install_days_nature")
    private int installDaysNature;


    public String getAdCampaign() {
        return adCampaign;
    }

    public String getAdCampaignId() {
        return adCampaignId;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public String getAdGroup() {
        return adGroup;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdSet() {
        return adSet;
    }

    public String getAdSiteId() {
        return adSiteId;
    }

    public String getAgentCode() {
        return agentCode;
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

    public String getCurrCount() {
        return currCount;
    }

    public Integer getDpi() {
        return dpi;
    }

    public String getEntrance() {
        return entrance;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getEvent() {
        return event;
    }

    public Long getEventDuration() {
        return eventDuration;
    }

    public long getFirstDate() {
        return firstDate;
    }

    /**
     * Returns the boxed isFirstInstall, which is null after setFirstInstall(null). Unboxing the
     * result into a boolean would then throw NullPointerException.
     */
    public Boolean getFirstInstall() {
        return isFirstInstall;
    }

    public Integer getInstallDays() {
        return installDays;
    }

    public int getInstallDaysNature() {
        return installDaysNature;
    }

    public String getLang() {
        return lang;
    }

    public String getLocation() {
        return location;
    }

    public long getLogTime() {
        return logTime;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getMsg() {
        return msg;
    }

    public String getNetType() {
        return netType;
    }

    public Integer getOperationType() {
        return operationType;
    }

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

    public String getPlan() {
        return plan;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark2() {
        return remark2;
    }

    public Double getScreenInch() {
        return screenInch;
    }

    public String getScreenWH() {
        return screenWH;
    }

    public String getTransCount() {
        return transCount;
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

    public void setAdCampaign(String adCampaign) {
        this.adCampaign = adCampaign;
    }

    public void setAdCampaignId(String adCampaignId) {
        this.adCampaignId = adCampaignId;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public void setAdGroup(String adGroup) {
        this.adGroup = adGroup;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void setAdSet(String adSet) {
        this.adSet = adSet;
    }

    public void setAdSiteId(String adSiteId) {
        this.adSiteId = adSiteId;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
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

    public void setCurrCount(String currCount) {
        this.currCount = currCount;
    }

    public void setDpi(Integer dpi) {
        this.dpi = dpi;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventDuration(Long eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setFirstDate(long firstDate) {
        this.firstDate = firstDate;
    }

    public void setFirstInstall(Boolean firstInstall) {
        isFirstInstall = firstInstall;
    }

    public void setInstallDays(Integer installDays) {
        this.installDays = installDays;
    }

    public void setInstallDaysNature(int installDaysNature) {
        this.installDaysNature = installDaysNature;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public void setOs(Integer os) {
        this.os = os;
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

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setScreenInch(Double screenInch) {
        this.screenInch = screenInch;
    }

    public void setScreenWH(String screenWH) {
        this.screenWH = screenWH;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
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

    /**
     * Builds a debug string from the Java field names rather than the JSON keys, so it shows
     * isUpgradeUser where the JSON says upgrade_user. String fields are wrapped in single quotes,
     * so a null string prints as 'null' inside them, while numbers and booleans print bare.
     */
    @Override
    public String toString() {
        return "Stat{" +
                "event='" + event + '\'' +
                ", entrance='" + entrance + '\'' +
                ", remark='" + remark + '\'' +
                ", remark2='" + remark2 + '\'' +
                ", adNetwork='" + adNetwork + '\'' +
                ", mediaSource='" + mediaSource + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", userId=" + userId +
                ", packageName='" + packageName + '\'' +
                ", appVersion=" + appVersion +
                ", appRawVersion=" + appRawVersion +
                ", appVersionName='" + appVersionName + '\'' +
                ", userToken='" + userToken + '\'' +
                ", os=" + os +
                ", osVersion='" + osVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", screenInch=" + screenInch +
                ", screenWH='" + screenWH + '\'' +
                ", dpi=" + dpi +
                ", isUpgradeUser=" + isUpgradeUser +
                ", country='" + country + '\'' +
                ", lang='" + lang + '\'' +
                ", adCampaign='" + adCampaign + '\'' +
                ", adGroup='" + adGroup + '\'' +
                ", adSet='" + adSet + '\'' +
                ", installDays=" + installDays +
                ", netType='" + netType + '\'' +
                ", adCampaignId='" + adCampaignId + '\'' +
                ", adCreativeId='" + adCreativeId + '\'' +
                ", adSiteId='" + adSiteId + '\'' +
                ", isFirstInstall=" + isFirstInstall +
                ", eventDuration=" + eventDuration +
                ", location='" + location + '\'' +
                ", errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                ", logTime=" + logTime +
                ", plan='" + plan + '\'' +
                ", firstDate=" + firstDate +
                ", operationType=" + operationType +
                ", currCount='" + currCount + '\'' +
                ", transCount='" + transCount + '\'' +
                ", agentCode='" + agentCode + '\'' +
                ", adChannel='" + adChannel + '\'' +
                ", installDaysNature=" + installDaysNature +
                '}';
    }

}
