package com.e.a;

/**
 * Stand-in for RxPermissions' Permission under its obfuscated name: a = name, b = granted,
 * c = shouldShowRequestPermissionRationale.
 */
public class a_2 {
    public final String a;
    public final boolean b;
    public final boolean c;

    public a_2(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        a = name;
        b = granted;
        c = shouldShowRequestPermissionRationale;
    }
}
