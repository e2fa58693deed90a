package com.stone.wechatcleaner.base.util;

import android.Manifest;

/**
 * The permissions the start screen asks for: storage first, then the phone state.
 */
public class PermissionConfig {
    public static String[] primary = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] secondary = {Manifest.permission.READ_PHONE_STATE};
}
