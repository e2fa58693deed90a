/*
 * Subscriptions run as in RxJava 2 except that demand is ignored: every value goes downstream at
 * once, and nothing is buffered under BackpressureStrategy.BUFFER.
 */
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.DisposableSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for RxJava 2's Flowable: a source run on subscription, moved to a scheduler's thread
 * (subscribeOn), its signals handed to another scheduler (observeOn). Backpressure is not
 * modelled: every value is delivered.
 */
public abstract class Flowable<T> {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rx-timer");
        thread.setDaemon(true);
        return thread;
    });

    protected abstract void subscribeActual(Subscriber<? super T> subscriber);

    public static <T> Flowable<T> create(FlowableOnSubscribe<T> source, BackpressureStrategy mode) {
        return new Flowable<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                Emitter<T> emitter = new Emitter<>(subscriber);
                subscriber.onSubscribe(emitter);
                try {
                    source.subscribe(emitter);
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        };
    }

    public static Flowable<Long> timer(long delay, TimeUnit unit) {
        return new Flowable<Long>() {
            @Override
            protected void subscribeActual(Subscriber<? super Long> subscriber) {
                Emitter<Long> emitter = new Emitter<>(subscriber);
                subscriber.onSubscribe(emitter);
                // The timer runs on one daemon thread of its own, where RxJava's timer uses the
                // computation scheduler.
                emitter.task = TIMER.schedule(() -> {
                    emitter.onNext(0L);
                    emitter.onComplete();
                }, delay, unit);
            }
        };
    }

    public final Flowable<T> subscribeOn(Scheduler scheduler) {
        Flowable<T> upstream = this;
        return new Flowable<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                scheduler.scheduleDirect(() -> upstream.subscribeActual(subscriber));
            }
        };
    }

    public final Flowable<T> observeOn(Scheduler scheduler) {
        Flowable<T> upstream = this;
        return new Flowable<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                upstream.subscribeActual(new Subscriber<T>() {
                    private volatile boolean cancelled;

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscriber.onSubscribe(new Subscription() {
                            @Override
                            public void request(long n) {
                                subscription.request(n);
                            }

                            @Override
                            public void cancel() {
                                cancelled = true;
                                subscription.cancel();
                            }
                        });
                    }

                    @Override
                    public void onNext(T value) {
                        // Each signal is scheduled on its own, so on a scheduler with several
                        // threads such as io() values can arrive out of order, unlike RxJava's
                        // observeOn, which delivers them one at a time in order.
                        scheduler.scheduleDirect(() -> {
                            if (!cancelled) {
                                subscriber.onNext(value);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        scheduler.scheduleDirect(() -> {
                            if (!cancelled) {
                                subscriber.onError(e);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        scheduler.scheduleDirect(() -> {
                            if (!cancelled) {
                                subscriber.onComplete();
                            }
                        });
                    }
                });
            }
        };
    }

    public final Flowable<T> doOnNext(Consumer<? super T> consumer) {
        Flowable<T> upstream = this;
        return new Flowable<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                upstream.subscribeActual(new Subscriber<T>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscriber.onSubscribe(subscription);
                    }

                    @Override
                    public void onNext(T value) {
                        try {
                            consumer.accept(value);
                        } catch (Throwable e) {
                            // The upstream is not cancelled here, so later values still pass
                            // through, unlike RxJava's doOnNext, which cancels the upstream and
                            // drops them.
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onNext(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        subscriber.onComplete();
                    }
                });
            }
        };
    }

    public final void subscribe(Subscriber<? super T> subscriber) {
        subscribeActual(subscriber);
    }

    public final Disposable subscribe() {
        DisposableSubscriber<T> subscriber = new DisposableSubscriber<T>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // An error is only printed here, whereas RxJava sends an unhandled error to
                // RxJavaPlugins.onError, which by default crashes the thread.
                e.printStackTrace();
            }

            @Override
            public void onNext(T value) {
            }
        };
        subscribe(subscriber);
        return subscriber;
    }

    private static final class Emitter<T> implements FlowableEmitter<T>, Subscription {
        final Subscriber<? super T> downstream;
        volatile boolean cancelled;
        volatile boolean done;
        volatile Future<?> task;

        Emitter(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        void onNext(T value) {
            if (!cancelled && !done) {
                downstream.onNext(value);
            }
        }

        void onError(Throwable e) {
            if (!cancelled && !done) {
                done = true;
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!cancelled && !done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
            cancelled = true;
            if (task != null) {
                task.cancel(false);
            }
        }
    }
}
