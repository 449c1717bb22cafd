/*
 * Lists fixed entry-point labels as public string constants.
 */
package com.jalmezo.luckydog.rewards.base.stat.bean;

/**
 * Holds only compile-time constants, so callers inline each value and must be recompiled whenever
 * one changes.
 */
public class StatEntrance {
    /** 应用*/
    public static final String APP = "app";
    /** 桌面*/
    public static final String LAUNCHER = "launcher";

    /** 首页*/
    public static final String HOME = "home";

    /** 首页日历任务*/
    public static final String HOME_PRIZE = "home_prize";

    /** 课程 */
    public static final String WORKOUT_LESSON = "workout_lesson";

    /** 训练完成 */
    public static final String TRAIN_FINISH = "train_finish";

    /** 训练退出 */
    public static final String TRAIN_EXIT = "train_exit";

    /** 设置 */
    public static final String SETTING = "setting";
}
