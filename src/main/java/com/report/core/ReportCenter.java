/*
 * Singleton entry point that queues report items; a worker thread passes each in order to the
 * ReportChain and exits after 30 seconds without new items.
 */
package com.report.core;

class ReportCenter {
    ReportChain chain;
    private ReportQueue<ReportItem> queue;

    ReportCenter() {
        chain = new ReportChain(this);
        queue = new ReportQueue<>(30_000, new ReportDispatchAdapter(this));
    }

    public static ReportCenter getInstance() {
        return InstanceHolder.instance;
    }

    void enqueue(ReportItem item) {
        Logger.logDebug(" item=" + item.toString());
        queue.offer(item);
        Logger.logDebug(" mCusumerQueue size=" + queue.size());
    }
}
