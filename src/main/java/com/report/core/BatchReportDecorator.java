/*
 * Chain stage that turns an accepted report's verdict into the report switch stored in PrefsStore,
 * refreshing that switch first when it is stale and the network is up; a rejected report passes
 * down unchanged.
 */
package com.report.core;

import android.text.TextUtils;

class BatchReportDecorator extends ReportDecorator {
    private final String dropValue = "drop";

    public BatchReportDecorator(ReportItem next) {
        super(next);
    }

    @Override
    public void onResult(boolean canReport, int resultType) {
        Logger.logDebug(" canReport=" + canReport + "  resultType=" + resultType + " reportData=" + next.toString());
        if (!canReport) {
            next.onResult(canReport, resultType);
            return;
        }
        // 3*60*60*1000 = 10,800,000 ms fits in an int; while the stored time is still its default
        // 0 the difference is huge, so the first accepted report with a network triggers a
        // refresh.
        boolean updatedIn3h = (System.currentTimeMillis() - PrefsStore.getInstance().getSwitchUpdatedTime()) <= 3 * 60 * 60 * 1000;
        if (!updatedIn3h && NetworkUtils.isNetworkAvailable(ReportManager.appContext)) {
            updateBatchState();
        }
        // A report that may go on gets the stored switch as its verdict.
        next.onResult(PrefsStore.getInstance().getReportSwitch(), resultType);
    }

    /**
     * Refreshes the report switch; with no switch value available it is always enabled.
     */
    void updateBatchState() {
        String allowOps = null;
        if (TextUtils.isEmpty(allowOps) || !allowOps.equalsIgnoreCase(dropValue)) {
            PrefsStore.getInstance().setReportSwitch(true);
        } else {
            PrefsStore.getInstance().setReportSwitch(false);
        }
        PrefsStore.getInstance().setSwitchUpdatedTime(System.currentTimeMillis());
    }
}
