package com.c.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Stand-in for ThrowableExtension under its obfuscated name.
 */
public final class a_2 {

    /** printStackTrace */
    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}
