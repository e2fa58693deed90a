package com.report.core;

/**
 * Hands each item straight to the HttpDispatcher without passing it through the chain.
 */
class ReportDropAdapter implements Consumer<ReportItem> {
    final HttpDispatcher target;

    ReportDropAdapter(HttpDispatcher target) {
        this.target = target;
    }

    @Override
    public void accept(ReportItem dataReport) {
        target.dispatch(dataReport);
    }
}
