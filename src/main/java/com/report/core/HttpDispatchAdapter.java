/*
 * Queue consumer that passes each ReportItem it receives to its HttpDispatcher's dispatch method.
 */
package com.report.core;

class HttpDispatchAdapter implements Consumer<ReportItem> {
    final HttpDispatcher target;

    HttpDispatchAdapter(HttpDispatcher target) {
        this.target = target;
    }

    @Override
    public void accept(ReportItem dataReport) {
        target.dispatch(dataReport);
    }
}
