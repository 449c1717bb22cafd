/*
 * Runs Task objects on AlarmManager alarms that are delivered as broadcasts to a receiver the
 * scheduler registers itself. schedule stores the task by key and sets a wake-up alarm whose
 * intent carries that key; the receiver looks the task up, calls advance, and then reschedules or
 * cancels it by type. The task map is shared between callers and the receiver and is accessed
 * under its own lock. After shutdown the context and alarm manager are null, so schedule does
 * nothing until release and a new getInstance.
 */
package app.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jalmezo.luckydog.rewards.base.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 任务调度管理器 AlarmManager基础实现
 */



public class TaskScheduler {

    public HashMap<String, Task> tasks;
    public AlarmManager alarmManager = null;
    public Context context;
    public BroadcastReceiver receiver;

    // 全局静态单例
    public static TaskScheduler instance = null;

    public TaskScheduler(Context context) {
        // A null context leaves every field null: no receiver is registered, and schedule and
        // cancelByKey return early.
        if (context != null) {
            this.context = context;
            this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            this.tasks = new HashMap<>();
            registerReceiver(context);
        }
    }

    /**
     * Scheduler单例模式，返回单例实例
     *
     * @param context 上下文
     */
    public static synchronized TaskScheduler getInstance(Context context) {
        // The context only matters on the first call; later arguments are ignored until release.
        if (instance == null) {
            instance = new TaskScheduler(context);
        }

        return instance;
    }

    /**
     * 释放Scheduler单例
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.shutdown();
            // Clearing the instance lets the next getInstance build a fresh scheduler with a new
            // receiver.
            instance = null;
        }
    }

    /**
     * 结束Scheduler
     */
    public final void shutdown() {
        // 注销receiver
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        this.receiver = null;

        // 取消任务
        if (tasks != null) {
            synchronized (tasks) {
                Iterator<String> iterator = tasks.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Task task = tasks.get(key);
                    if (task != null) {
                        task.setCancelled(true);
                        PendingIntent pendingIntent = task.getPendingIntent();
                        if (pendingIntent != null && alarmManager != null) {
                            alarmManager.cancel(pendingIntent);
                        }
                        task.clearPendingIntent();
                    }
                }
                // Cleared after the loop, because removing entries while iterating the key set
                // would throw ConcurrentModificationException.
                this.tasks.clear();
            }
        }
        this.alarmManager = null;
        this.context = null;

    }

    public void schedule(Task task) {
        if (context == null || alarmManager == null || task == null || TextUtils.isEmpty(task.getAction())) {
            return;
        }
        if (tasks == null) {
            return;
        }
        synchronized (tasks) {
            // A task with the same key replaces the stored one; HashMap also accepts a null key,
            // but cancelByKey cannot remove a null or empty key.
            tasks.put(task.getKey(), task);
        }

        Intent intent = new Intent(task.getAction());
        intent.putExtra("key_scheduler_task", task.getKey());
        // Request code 0 and extras do not distinguish PendingIntents, so tasks that share an
        // action share one; FLAG_UPDATE_CURRENT puts the newest task key in it, and setting its
        // alarm replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        task.setPendingIntent(pendingIntent);

        long triggerTime = task.getTriggerTime();
        try {
            // Since API 19 set is inexact, so the broadcast may arrive after triggerTime.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } catch (SecurityException se) {
            // On failure the task stays stored with its PendingIntent, but no alarm is set.
            LogUtil.d("SchedulerManager", "SecurityException");
        } catch (NullPointerException ne) {
            LogUtil.d("SchedulerManager", "NullPointerException");
        }

        LogUtil.d("SchedulerManager", "executeTask()---taskKey：" + task.getKey());
    }

    /**
     * 初始化注册监听器
     */

    public final void registerReceiver(Context context) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only these two actions are in the filter below, so tasks with any other action
                // are stored but not run by this receiver.
                if ("scheduler_action_obtain_net_time".equals(action) || "scheduler_action_upload_stat_info".equals(action)) {
                    String taskKey = intent.getStringExtra("key_scheduler_task");

                    if (TextUtils.isEmpty(taskKey) || tasks == null) {
                        return;
                    }

                    Task task;
                    synchronized (tasks) {
                        task = tasks.get(taskKey);
                    }
                    // A cancelled or removed task ignores an alarm that is already in flight.
                    if (task == null || task.isCancelled()) {
                        return;
                    }

                    LogUtil.d("SchedulerManager", "onReceive()---taskKey：" + taskKey+" action: "+ action);
                    if (task.getType() == Task.TaskType.PERIOD) {
                        task.advance();
                        // 如果定时任务间隔时间大于0 则继续调度,否则调度完毕移除任务
                        if (task.getInterval() > 0) {
                            // The next trigger is measured from receipt, not from the last
                            // trigger: interval 300000 received at T fires next at T + 300000, so
                            // delays accumulate.
                            long triggerTime = System.currentTimeMillis() + task.getInterval();
                            task.setTriggerTime(triggerTime);
                            schedule(task);
                        } else {
                            cancel(task);
                        }
                    }else if(task.getType() == Task.TaskType.CLOCKING){
                        Calendar c = Calendar.getInstance();
                        int hour = task.getHour();
                        int hourNow = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        // The task runs only in the first five minutes of its hour: hour 10 runs
                        // from 10:00 to 10:04, and a broadcast at 10:07 skips advance but still
                        // reschedules.
                        if(hourNow == hour && minute < 5){
                            task.advance();
                        }
                        if (hour > 0) {
                            // 设置第二天的同一时间
                            c.add(Calendar.DATE,1);
                            // For example, hour 10 handled on day D gives day D+1 at 10:00:00;
                            // milliseconds keep their current value.
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            long triggerTime = c.getTimeInMillis();
                            task.setTriggerTime(triggerTime);
                            schedule(task);
                        } else {
                            // An hour of 0 is not rescheduled, so such a task fires once.
                            cancel(task);
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("scheduler_action_obtain_net_time");
        filter.addAction("scheduler_action_upload_stat_info");

        context.registerReceiver(receiver, filter);
    }

    /**
     * 根据任务（父类），将子类任务（具体派发任务）从HashMap中取出并销毁
     * @param task 任务
     */

    public void cancel(Task task) {
        if (task != null) {
            cancelByKey(task.getKey());
        }
    }

    /**
     * 根据Key标识，将任务（具体派发任务）从HashMap中取出并销毁
     * @param taskKey 任务key
     */
    public void cancelByKey(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }
        if (tasks != null) {
            Task task;
            synchronized (tasks) {
                // Only the removal needs the lock; cancelling the PendingIntent also cancels the
                // alarm of any other task that shares its action.
                task = tasks.remove(taskKey);
            }
            if (task != null) {
                task.setCancelled(true);
                PendingIntent pendingIntent = task.getPendingIntent();
                if (pendingIntent != null && alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }
                task.clearPendingIntent();
            }
        }
    }
}
