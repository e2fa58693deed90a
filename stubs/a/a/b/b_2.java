package a.a.b;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxJava 2's Disposable under its obfuscated name: the Disposable stand-in.
 */
public interface b_2 extends Disposable {
}
