/*
 * Base for jobs run by TaskScheduler: subclasses implement advance, and the fields tell the
 * scheduler when to fire an alarm, which broadcast action carries it, and whether to repeat. type
 * and hour have no setters and are set through their public fields.
 */
package app.scheduler;

import android.app.PendingIntent;

public abstract class Task {
    /**
     * Wall-clock time in epoch milliseconds passed to AlarmManager; the scheduler rewrites it
     * before each reschedule.
     */
    public long triggerTime = 0;
    /**
     * TaskScheduler repeats a PERIOD task only when this is above zero; both 0 and -1 end the task
     * after one run.
     */
    public long interval = 0; // 任务间隔,毫秒，如果-1为一次性任务
    public PendingIntent pendingIntent;
    /**
     * Set by the scheduler on cancel or shutdown; once set, its receiver drops the alarm
     * broadcast.
     */
    public boolean cancelled = false;
    //为唯一标识的Key
    public String key;
    //接受的广播的Action
    public String action = null;
    //默认为轮询任务
    public TaskType type = TaskType.PERIOD;
    //24小时制
    public int hour = 0;

    /**
     * 执行任务
     */
    public abstract void advance();

    /**
     * enum TaskType
     * 该任务的明确类型
     * 1. PERIOD 轮询任务，指在特定间隔执行的任务，如：每隔 5min\1hour
     * 2. CLOCKING 打卡任务，指会在特定时间打开的任务，如：隔天的 10.00am
     */
    public enum TaskType{
        PERIOD,
        CLOCKING;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * For CLOCKING tasks this is the hour of day to run; 0 makes the scheduler cancel the task
     * after its first firing.
     */
    public int getHour() {
        return hour;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public TaskType getType() {
        return type;
    }


    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void clearPendingIntent() {
        this.pendingIntent = null;
    }
}
