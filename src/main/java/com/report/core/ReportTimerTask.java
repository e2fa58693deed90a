package com.report.core;

import java.util.TimerTask;

/**
 * Timer callback that calls onTimer() on its owner, on the Timer thread.
 */
class ReportTimerTask extends TimerTask {
    final ReportCacheManager owner;

    ReportTimerTask(ReportCacheManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onTimer();
    }
}
