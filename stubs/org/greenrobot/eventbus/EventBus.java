package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for greenrobot's EventBus 3. A registered object's methods marked @Subscribe receive
 * every posted event their argument type accepts: MAIN ones on the main looper, the others on the
 * posting thread. Sticky events are kept by class until removed.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private static final Map<Class<?>, List<Method>> METHOD_CACHE = new ConcurrentHashMap<>();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static void clearCaches() {
        METHOD_CACHE.clear();
    }

    public void register(Object subscriber) {
        for (Method method : findSubscriberMethods(subscriber.getClass())) {
            subscriptions.add(new Subscription(subscriber, method));
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    /**
     * No NoSubscriberEvent is posted when nothing receives the event, unlike EventBus.
     */
    public void post(Object event) {
        for (Subscription subscription : subscriptions) {
            if (subscription.method.getParameterTypes()[0].isInstance(event)) {
                deliver(subscription, event);
            }
        }
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return eventType.cast(stickyEvents.get(eventType));
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        return eventType.cast(stickyEvents.remove(eventType));
    }

    private void deliver(Subscription subscription, Object event) {
        if (subscription.threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (subscriptions.contains(subscription)) {
                    invoke(subscription, event);
                }
            });
        } else {
            invoke(subscription, event);
        }
    }

    private static void invoke(Subscription subscription, Object event) {
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // A throwing subscriber is only logged; EventBus also posts a
            // SubscriberExceptionEvent.
            Log.e("EventBus", "Could not dispatch event " + event.getClass() + " to " + subscription.method, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Method> findSubscriberMethods(Class<?> subscriberClass) {
        List<Method> methods = METHOD_CACHE.get(subscriberClass);
        if (methods != null) {
            return methods;
        }
        methods = new ArrayList<>();
        for (Class<?> c = subscriberClass; c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Non-public methods are kept too; EventBus skips them, while here invoking them
                // throws IllegalStateException.
                if (method.getParameterTypes().length == 1 && method.isAnnotationPresent(Subscribe.class)) {
                    methods.add(method);
                }
            }
        }
        METHOD_CACHE.put(subscriberClass, methods);
        return methods;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadMode threadMode;

        Subscription(Object subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
            threadMode = method.getAnnotation(Subscribe.class).threadMode();
        }
    }
}
