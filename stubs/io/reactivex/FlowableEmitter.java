package io.reactivex;

/**
 * Stand-in for RxJava 2's FlowableEmitter.
 */
public interface FlowableEmitter<T> {

    void onComplete();
}
