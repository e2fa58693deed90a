package a.a.h;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for RxJava 2's Schedulers under its obfuscated name.
 */
public final class a_2 {

    /** io */
    public static Scheduler b() {
        return Schedulers.b();
    }
}
