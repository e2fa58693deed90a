package io.reactivex.e;

import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Stand-in for RxJava 2's DisposableSubscriber under its obfuscated name: a() = onComplete,
 * b() = onError, c() = onNext, d() = onStart.
 */
public abstract class a_2<T> implements Subscriber<T>, Disposable {
    private volatile Subscription subscription;
    private volatile boolean disposed;

    @Override
    public final void onSubscribe(Subscription s) {
        subscription = s;
        if (disposed) {
            s.cancel();
        } else {
            d();
        }
    }

    /** onStart */
    protected void d() {
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public final void onNext(T value) {
        c(value);
    }

    @Override
    public final void onError(Throwable e) {
        b(e);
    }

    @Override
    public final void onComplete() {
        a();
    }

    public abstract void a();

    public abstract void b(Throwable e);

    public abstract void c(T value);

    @Override
    public final void dispose() {
        disposed = true;
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
