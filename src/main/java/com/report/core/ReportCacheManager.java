/*
 * Takes usage reports and either sends each one at once through the HTTP dispatcher or writes it
 * to a cache file. Cached files are later sent in batches, one priority folder at a time. A batch
 * is tried after every fifth save, when the 30-minute one-shot timer fires, or through
 * postIfNetworkOk. It goes ahead only if 30 minutes have passed since the last batch or some
 * folder holds at least five files. A flag held under a lock keeps batches from overlapping. The
 * constructor also sets a daily repeating alarm and registers a receiver for it.
 */
package com.report.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 统计上报功能的消息控制器。 上报数据先缓存到文件中，
 * 在缓存数量达到阈值或定时到达时，批量上报缓存的数据。
 */
class ReportCacheManager {
    private Context context;
    /**
     * Counts the reports saved to file since it was last reset on reaching MAX_CACHE_COUNT.
     */
    private int cacheReportCount = 0;
    private static int MAX_CACHE_COUNT = 5;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, used both as the timer's delay and as the minimum gap between
     * batches.
     */
    private static int INTERVAL_MS = 30 * 60 * 1000;

    /**
     * 计时器，在指定时间后执行批量上报动作
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private BroadcastReceiver alarmReceiver;

    private final Object lock = new Object();
    /**
     * Set only under lock, so that calls from the timer thread, the network receiver's thread and
     * reportData never run two batches at once.
     */
    private boolean batchRunning = false;

    /**
     * 创建上报信息管理器。 这个方法会做如下工作： 1、启动计时器 2、设置每日定时广播并注册其接收器
     *
     */
    ReportCacheManager(Context context) {
        Logger.logDebug(" ");
        this.context = context;
        // The first 30-minute timer is armed at construction, so cached files get checked even if
        // no new report arrives.
        scheduleTimer();
        registerAlarm();
    }

    public static ReportCacheManager getInstance() {
        return ReportManagerHolder.reportManager;
    }

    private void registerAlarm() {
        // 循环时间设为1天
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("ALARM_ACTION");// 设置定时器Action

        // Request code 0 and an action-only intent give the same PendingIntent on every call, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

        // 从当前时间开始
        long delayTime = System.currentTimeMillis();

        // RTC -- 不唤醒系统, 待下次系统事件时间时, 才传递Intent
        alarmManager.setRepeating(AlarmManager.RTC, delayTime,
                AlarmManager.INTERVAL_DAY, pi);

        // Registered at runtime for the same action that the alarm's intent carries.
        alarmReceiver = new AlarmReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ALARM_ACTION");

        //动态注册接收者
        context.registerReceiver(alarmReceiver, filter);

    }

    private void uploadByPriority(int priority) {
        Logger.logDebug(" priority=" + priority);
        // A null result is handled the same way as an empty folder.
        File[] files = ReportFiles.listReportFiles(context, priority);

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile() && file.canRead()) {
                    // check expired time
                    if (ReportFiles.isExpired(file)) {
                        Logger.logDebug(" file expired filename=" + file.getName());
                        file.delete();
                        continue;
                    }
                    // rename to a temp file while it is queued
                    File tempFile = ReportFiles.renameToTemp(file);
                    // Only a renamed file is queued, as a single cached entry. If the rename
                    // fails, the original file is deleted.
                    if (tempFile != null) {
                        ReportEntry entry = new ReportEntry();
                        entry.setCached(true);
                        entry.setPriority(priority);
                        entry.setFiles(new File[]{tempFile});
                        entry.setType(ReportEntry.TYPE_SINGLE);
                        entry.setCanReport(true);
                        ReportCenter.getInstance().enqueue(entry);
                    } else {
                        file.delete();
                    }
                }
            }
            // The one-second pause follows each non-empty folder, so this method blocks its
            // calling thread.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传统计信息的缓存数据
     */
    private void uploadAllPriorities() {
        Logger.logPosition();
        // The upper bound is exclusive, so REPORT_DIR_LEVEL_4 itself is never uploaded here. The
        // folders are taken in ascending order.
        for (int i = ReportEntry.REPORT_DIR_LEVEL_1; i < ReportEntry.REPORT_DIR_LEVEL_4; i++) {
            uploadByPriority(i);
        }
    }

    /**
     * 将数据交给HTTP分发器的队列发送。
     */
    private void sendToDispatcher(ReportItem report) {
        Logger.logPosition();
        // An immediate item goes straight onto the dispatcher's queue, while batch files go
        // through ReportCenter.
        HttpDispatcher.getInstance().enqueue(report);
    }

    private void batchPost() {
        // reentry will be ignored
        synchronized (lock) {
            // Test and set happen inside one lock, so only one caller gets past this point. The
            // other callers return at once instead of waiting.
            if (batchRunning) {
                Logger.logDebug(" batch post is running");
                return;
            } else {
                batchRunning = true;
            }
        }

        Logger.logPosition();
        if (shouldPost()) {
            cancelTimer();
            // The time is stored before the upload starts, so the 30-minute rule counts from the
            // start of this batch.
            PrefsStore.getInstance().setBatchReportLastTime(System.currentTimeMillis());
            // 上传系统中存储的数据
            uploadAllPriorities();
        }
        // After a batch this arms a fresh 30-minute timer. When shouldPost said no, a pending
        // timer is kept as it is.
        scheduleTimer();
        // release the synchronized lock
        synchronized (lock) {
            batchRunning = false;
        }
    }

    /**
     * 距上次上传超过30分钟或者数据量达到阈值时上传
     *
     * @return true if should batch post
     */
    private boolean shouldPost() {
        // True when less than 30 minutes have passed. With the last batch 40 minutes ago,
        // 2,400,000 is not below 1,800,000, so the value is false and the method returns true.
        boolean hasExceedInterval = System.currentTimeMillis() - PrefsStore.getInstance().getBatchReportLastTime() < INTERVAL_MS;

        if (!hasExceedInterval) {
            Logger.logDebug("----1 return=" + true);
            return true;
        }
        try {
            // Any single folder with five or more files is enough, and the scan stops at the first
            // one.
            for (int i = ReportEntry.REPORT_DIR_LEVEL_1; i < ReportEntry.REPORT_DIR_LEVEL_4; ++i) {
                File[] files = ReportFiles.listReportFiles(context, i);
                if (files != null && files.length >= MAX_CACHE_COUNT) {
                    Logger.logDebug("----2 return=" + true + " files.length=" + files.length);
                    return true;
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while listing is logged and treated as no threshold reached.
            Logger.logError(e.toString());
        }
        Logger.logDebug("----3 return=" + false);
        return false;
    }


    private void cancelTimer() {
        Logger.logPosition();
        // Both the task and the timer are dropped and set to null, because a cancelled Timer
        // cannot schedule again and scheduleTimer only acts when timer is null.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The one-shot timer has fired and is spent: it is dropped, so that the batch post, or this
     * call when none runs, arms the next one.
     */
    void onTimer() {
        cancelTimer();
        // Passing false means a batch started by the timer runs only on Wi-Fi.
        postIfNetworkOk(false);
        scheduleTimer();
    }

    private void scheduleTimer() {
        Logger.logPosition();
        // The null check makes this do nothing while a timer is pending, so calling it after every
        // batch never stacks timers.
        if (timer == null) {
            timer = new Timer();
            timerTask = new ReportTimerTask(this);
            // schedule(task, delay) runs the task only once, so every firing must arm the next
            // timer.
            timer.schedule(timerTask, INTERVAL_MS);
        }
    }

    /**
     * <p>
     * 处理需要上报的信息。 满足条件时立即发送，否则缓存到文件中；
     * 缓存数量达到阈值时触发批量上报。
     */
    void reportData(ReportItem item) {
        Logger.logDebug(" reportData=" + item.toString());
        if (!item.canReport()) {
            return;
        }

        // Forced items and items read back from the cache are sent at once when any network is up.
        // A fresh non-forced item is saved to file first, even when the device is online.
        if ((item.getType() == ReportEntry.TYPE_FORCED || item.isCached())
                && NetworkUtils.isNetworkAvailable(context)) {
            sendToDispatcher(item);
        } else if (!item.isCached() && ReportFiles.saveReport(context, item)) {
            cacheReportCount++;
            Logger.logDebug(" mCacheReportCount=" + cacheReportCount);
        }

        // Counts 1 to 4 do nothing, while the fifth save resets the counter to 0 and tries a
        // batch, which needs Wi-Fi.
        if (!item.isCached() && cacheReportCount >= MAX_CACHE_COUNT) {
            cacheReportCount = 0;
            postIfNetworkOk(false);
        }
    }

    public void postIfNetworkOk(boolean allowed) {
        // With allowed true any network will do, and the network receiver passes true. With false,
        // Wi-Fi is required, as for the timer and for the save threshold.
        boolean isNetworkOk = allowed ? NetworkUtils.isNetworkAvailable(context) : NetworkUtils.isWifi(context);
        if (isNetworkOk) {
            batchPost();
        }
    }

}
