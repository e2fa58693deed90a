package com.report.core;

import java.util.TimerTask;

/**
 * Timer callback that calls onTimer() on its owner, on the Timer thread.
 */
class ReportTimerTask extends TimerTask {
    final ReportManager2 owner;

    ReportTimerTask(ReportManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onTimer();
    }
}
