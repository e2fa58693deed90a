/*
 * Unbounded FIFO drained by a QueueWorker, with items and worker guarded by the items lock. offer
 * ignores null, starts a worker when none is running and wakes a waiting one; the worker nulls
 * worker when it idles out.
 */
package com.report.core;

import java.util.LinkedList;
import java.util.Queue;

public class ReportQueue<E> {
    long timeoutMillis;
    Consumer<E> consumer;
    Thread worker = null;
    final Queue<E> items = new LinkedList<>();

    public ReportQueue(long timeoutMillis, Consumer<E> consumer) {
        this.timeoutMillis = timeoutMillis;
        this.consumer = consumer;
    }

    private void startWorker() {
        worker = new QueueWorker<>(this);
        worker.start();
    }

    public void offer(E e) {
        if (e != null) {
            synchronized (items) {
                items.offer(e);
                if (worker == null) {
                    startWorker();
                }
                items.notify();
            }
        }
    }

    public int size() {
        synchronized (items) {
            return items.size();
        }
    }
}
