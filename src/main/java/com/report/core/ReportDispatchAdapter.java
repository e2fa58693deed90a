/*
 * Queue consumer that submits each dequeued ReportItem to its ReportCenter's chain.
 */
package com.report.core;

class ReportDispatchAdapter implements Consumer<ReportItem> {
    final ReportCenter center;

    ReportDispatchAdapter(ReportCenter center) {
        this.center = center;
    }

    @Override
    public void accept(ReportItem dataReport) {
        center.chain.submit(dataReport);
    }
}
