package io.reactivex;

/**
 * Stand-in for RxJava 2's FlowableOnSubscribe.
 */
public interface FlowableOnSubscribe<T> {

    void subscribe(FlowableEmitter<T> emitter) throws Exception;
}
