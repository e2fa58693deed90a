package io.reactivex;

/**
 * Stand-in for RxJava 2's Scheduler: runs work on its threads.
 */
public abstract class Scheduler {

    public abstract void scheduleDirect(Runnable runnable);
}
