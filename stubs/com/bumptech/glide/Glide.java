package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for the Glide image loader (its 3.x call shape): with gives the RequestManager that
 * loads local files into image views. The real jar needs the support library's FragmentActivity,
 * which is served only as an AAR.
 */
public class Glide {
    private static final RequestManager REQUEST_MANAGER = new RequestManager();

    public static RequestManager with(Context context) {
        return REQUEST_MANAGER;
    }
}
