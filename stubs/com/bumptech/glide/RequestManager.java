package com.bumptech.glide;

import java.io.File;

/**
 * Stand-in for Glide's RequestManager: load starts a request for a local file.
 */
public class RequestManager {

    RequestManager() {
    }

    public DrawableRequestBuilder load(File file) {
        return new DrawableRequestBuilder(file);
    }
}
