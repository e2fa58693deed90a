package a.a;

import a.a.b.b_2;
import a.a.d.d;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for RxJava 2's Flowable under its obfuscated name: hands on to the Flowable stand-in.
 * a(delay, unit) = timer, b(scheduler) = subscribeOn, a(scheduler) = observeOn,
 * a(consumer) = doOnNext, d() = subscribe.
 */
public final class c_2<T> {
    private final Flowable<T> flowable;

    private c_2(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    /** timer */
    public static c_2<Long> a(long delay, TimeUnit unit) {
        return new c_2<>(Flowable.timer(delay, unit));
    }

    /** subscribeOn */
    public c_2<T> b(Scheduler scheduler) {
        return new c_2<>(flowable.m(scheduler));
    }

    /** observeOn */
    public c_2<T> a(Scheduler scheduler) {
        return new c_2<>(flowable.c(scheduler));
    }

    /** doOnNext */
    public c_2<T> a(d<? super T> consumer) {
        return new c_2<>(flowable.doOnNext(consumer));
    }

    /** subscribe */
    public b_2 d() {
        Disposable disposable = flowable.subscribe();
        return disposable::dispose;
    }
}
