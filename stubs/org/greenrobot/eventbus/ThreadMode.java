package org.greenrobot.eventbus;

/**
 * Stand-in for EventBus 3's ThreadMode: POSTING delivers on the posting thread, MAIN on the main
 * looper.
 */
public enum ThreadMode {
    POSTING,
    MAIN
}
