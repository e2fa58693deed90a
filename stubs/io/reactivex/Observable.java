package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for RxJava 2's Observable, as RxPermissions gives it: subscribe(Consumer) hands each
 * value the source gives, on the thread it gives it, to the consumer until disposed. An error
 * thrown by the consumer is not handled (it is rethrown), as in RxJava without an error consumer.
 */
public abstract class Observable<T> {

    protected abstract void subscribeActual(Consumer<? super T> onNext);

    public final Disposable subscribe(Consumer<? super T> onNext) {
        AtomicBoolean disposed = new AtomicBoolean();
        subscribeActual(value -> {
            if (!disposed.get()) {
                onNext.accept(value);
            }
        });
        return () -> disposed.set(true);
    }
}
