package io.reactivex.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for Schedulers under its obfuscated name.
 */
public final class a_2 {

    /** io */
    public static Scheduler b() {
        return Schedulers.b();
    }
}
