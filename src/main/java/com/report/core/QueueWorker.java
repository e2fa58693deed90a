/*
 * Thread that drains a ReportQueue in order, waiting up to timeoutMillis when empty; if it is
 * still empty or the wait is interrupted it clears queue.worker and exits, so the next offer
 * starts a new thread.
 */
package com.report.core;

class QueueWorker<E> extends Thread {
    final ReportQueue<E> queue;

    QueueWorker(ReportQueue<E> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (true) {
            E e;
            synchronized (queue.items) {
                if (queue.items.isEmpty()) {
                    try {
                        queue.items.wait(queue.timeoutMillis);
                        if (queue.items.isEmpty()) {
                            queue.worker = null;
                            return;
                        }
                    } catch (InterruptedException ignore) {
                        queue.worker = null;
                        return;
                    }
                }
                e = queue.items.poll();
            }
            // The consumer runs after the lock is released, so offers are not blocked meanwhile.
            if (queue.consumer != null) {
                queue.consumer.accept(e);
            }
        }
    }
}
