package a.a.d;

import io.reactivex.functions.Consumer;

/**
 * Stand-in for RxJava 2's Consumer under its obfuscated name: the Consumer stand-in.
 */
public interface d<T> extends Consumer<T> {
}
