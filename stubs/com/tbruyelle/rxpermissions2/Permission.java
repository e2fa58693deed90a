package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' Permission: a permission's name, whether it is granted, and whether
 * the app should show why it asks.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
