package io.reactivex.schedulers;

import io.reactivex.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for RxJava 2's Schedulers: io() is a pool of background threads.
 */
public final class Schedulers {
    private static final ExecutorService IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "rx-io");
        thread.setDaemon(true);
        return thread;
    });
    private static final Scheduler IO_SCHEDULER = new Scheduler() {
        @Override
        public void scheduleDirect(Runnable runnable) {
            // Unlike RxJava, returns no Disposable, so a task can't be cancelled.
            IO.execute(runnable);
        }
    };

    public static Scheduler io() {
        return IO_SCHEDULER;
    }
}
