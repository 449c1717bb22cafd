/*
 * Collects event names as public string constants, loosely grouped into ads, startup pages, rating
 * dialogs and attribution. The class has no behaviour, and each constant's string value, not its
 * Java name, is the text a caller gets when it uses the constant.
 */
package com.jalmezo.luckydog.rewards.base.stat.bean;

/**
 * Every field is a compile-time String constant, so uses elsewhere are inlined and changing a
 * value means rebuilding those callers. Nothing here stops two constants from sharing one value.
 */
public class StatEvent {

    /**
     * 视频广告相关的
     */
    public static final String AD_REQUEST = "ad_request";//广告请求

    public static final String AD_LOADED = "ad_loaded";//广告加载成功

    public static final String AD_FAILED = "ad_failed"; // 广告加载失败

    public static final String AD_ERROR = "ad_error"; // 广告错误

    public static final String AD_SHOW = "ad_show"; // 广告开始show

    public static final String AD_COMPLETE = "ad_complete"; // 广告播放完毕

    public static final String AD_CLICK = "ad_click";//广告点击

    public static final String AD_CLOSE = "ad_close"; // 广告关闭按钮

    public static final String KOCHAVA_INIT_SUCCESS = "kochava_init_success"; // kochava初始化成功

    public static final String BONUS_SHOW = "bonus_show";//开始发奖

    public static final String START_UNITY_MAIN_PAGE = "start_unity_main_page";//开始启动Unity主页面

    public static final String START_UNITY_MAIN_PAGE_CREATE_OVER = "start_unity_main_page_create_over";//Unity主页面创建完成

    public static final String START_UNITY_MAIN_PAGE_CREATE_OVER_FINALLY = "start_unity_main_page_create_over_finally";//UnityJAVA界面收到Unity创建完成的通知


    public static final String SPLASH_PAGE_ONCREATE = "splash_page_oncreate";//安卓原生闪图界面启动

    public static final String SPLASH_PAGE_GOTO_UNITY_PAGE = "splash_page_goto_unity_page";//即将启动Unity主页面


    /**
     * The FIRST_OPEN constant declared after this one holds first_open_self, which does not match
     * its Java name, so search for that string value when matching it against event text.
     */
    public static final String APP_START = "app_start";

    /**应用安装首次启动上报**/
    public static final String FIRST_OPEN="first_open_self";


    public static final String RATE_DIALOG_SHOW = "rate_dialog_show"; // 评价框显示

    public static final String RATE_HIGH_SHOW = "rate_high_show"; // 显示评价框
    public static final String RATE_LOW_CLICK = "rate_low_click"; // 取消评分


    /**
     * 一天时间后，将一个key放进去
     **/
    public static final String ONE_DAY_INTER_KEEP = "one_day_inter_keep";


    /**
     * These four rating-feedback values share one prefix, so a prefix match on
     * rate_feedback_dialog_ picks out exactly this group.
     */
    public static final String RATE_FEEDBACK_DIALOG_BACK = "rate_feedback_dialog_back";

    public static final String RATE_FEEDBACK_DIALOG_CANCEL = "rate_feedback_dialog_cancel";

    public static final String RATE_FEEDBACK_DIALOG_SHOW = "rate_feedback_dialog_show";

    public static final String RATE_FEEDBACK_DIALOG_SURE = "rate_feedback_dialog_sure";

    public static final String ATTRIBUTION_COLLECTION = "attribution_collection";

    public static final String BUY_CHANNEL_ALL = "buy_channel_all";

    public static final String FIREBASE_PUSH_INFO = "firebase_push_info";

    /**
     * The INSTALL_DAYS value that follows has the same text as the JSON key of Stat.installDays,
     * so the same word can appear both as an event name and as a field key.
     */
    public static final String START_TIME_TEST = "start_time_test";

    /**
     * 天数
     */
    public static final String INSTALL_DAYS = "install_days";


    /** TenjinSDK 初始化 **/
    public static final String TENJIN_INIT = "tenjin_init";

    /** TenjinSDK 渠道覆盖 **/
    public static final String TENJIN_CHANNEL_CHANGE_FROM_ORGANIC = "tenjin_channel_change_from_organic";

    /** TenjinSDK 获取deeplink成功 **/
    public static final String TENJIN_GET_DEEPLINK_SUCCESS = "tenjin_get_deeplink_success";


    /**
     * 开始unity启动时间
     **/
    public static final String UNITY_START_TIME = "unity_start_time";

}
