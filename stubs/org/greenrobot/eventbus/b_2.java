package org.greenrobot.eventbus;

/**
 * Stand-in for EventBus under its obfuscated name: a() = getDefault, c() = clearCaches; the
 * instance is the EventBus itself.
 */
public final class b_2 {

    /** getDefault */
    public static EventBus a() {
        return EventBus.getDefault();
    }

    /** clearCaches */
    public static void c() {
        EventBus.clearCaches();
    }
}
