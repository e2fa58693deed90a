package io.reactivex;

/**
 * Stand-in for RxJava 2's BackpressureStrategy.
 */
public enum BackpressureStrategy {
    BUFFER
}
