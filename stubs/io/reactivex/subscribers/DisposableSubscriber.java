package io.reactivex.subscribers;

import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Stand-in for RxJava 2's DisposableSubscriber: onStart requests every value; dispose cancels the
 * subscription.
 */
public abstract class DisposableSubscriber<T> implements Subscriber<T>, Disposable {
    private volatile Subscription subscription;
    private volatile boolean disposed;

    @Override
    public final void onSubscribe(Subscription s) {
        // Accepts a second subscription; RxJava cancels it and reports a protocol violation.
        subscription = s;
        if (disposed) {
            s.cancel();
        } else {
            onStart();
        }
    }

    protected void onStart() {
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public final void dispose() {
        disposed = true;
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
