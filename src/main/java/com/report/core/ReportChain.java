/*
 * Runs each submitted item through the batch stage, then the public-data stage, then the item
 * itself, starting with a true verdict; both stages are shared, so submit swaps the item in first.
 */
package com.report.core;

class ReportChain {
    final ReportCenter center;
    ReportDecorator publicStage;
    ReportDecorator batchStage;
    private ReportItem currentData;

    ReportChain(ReportCenter center) {
        this.center = center;
        publicStage = new PublicDataReport(currentData);
        batchStage = new BatchReportDecorator(publicStage);
    }

    void submit(ReportItem item) {
        Logger.logDebug(" reportData=" + item.toString());
        currentData = item;
        publicStage.setNext(currentData);
        batchStage.onResult(true, 0);
    }
}
