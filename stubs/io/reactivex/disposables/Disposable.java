package io.reactivex.disposables;

/**
 * Stand-in for RxJava 2's Disposable.
 */
public interface Disposable {

    void dispose();
}
