package com.baijiahulian.common.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用内事件总线。注册对象的 public 单参数方法按名字接收事件：
 * onEvent 在发送线程执行，onEventMainThread 在主线程执行，onEventBackgroundThread / onEventAsync 在后台线程执行。
 * 事件对象可赋给参数类型时即投递。
 */
public class EventUtils {
    private static final String TAG = "EventUtils";

    private static final int MODE_POSTING = 0;
    private static final int MODE_MAIN = 1;
    private static final int MODE_BACKGROUND = 2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

    private static final Map<Object, List<Subscription>> subscribers = new HashMap<>();
    private static final Map<Class<?>, List<Subscription>> methodCache = new HashMap<>();

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final int mode;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, int mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.mode = mode;
        }
    }

    public static void registerEvent(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            if (subscribers.containsKey(subscriber)) {
                return;
            }
            List<Subscription> list = new ArrayList<>();
            for (Subscription template : findMethods(subscriber.getClass())) {
                list.add(new Subscription(subscriber, template.method, template.eventType, template.mode));
            }
            subscribers.put(subscriber, list);
        }
    }

    public static void unRegisterEvent(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> removed;
        synchronized (subscribers) {
            removed = subscribers.remove(subscriber);
        }
        if (removed != null) {
            for (Subscription subscription : removed) {
                subscription.active = false;
            }
        }
    }

    public static void postEvent(final Object event) {
        if (event == null) {
            return;
        }
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscribers) {
            for (List<Subscription> list : subscribers.values()) {
                for (Subscription subscription : list) {
                    if (subscription.eventType.isInstance(event)) {
                        targets.add(subscription);
                    }
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription subscription : targets) {
            switch (subscription.mode) {
                case MODE_MAIN:
                    if (onMain) {
                        invoke(subscription, event);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(subscription, event);
                            }
                        });
                    }
                    break;
                case MODE_BACKGROUND:
                    backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscription, event);
                        }
                    });
                    break;
                default:
                    invoke(subscription, event);
                    break;
            }
        }
    }

    private static void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "event handler failed: " + subscription.method, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call event handler: " + subscription.method, e);
        }
    }

    private static List<Subscription> findMethods(Class<?> clazz) {
        synchronized (methodCache) {
            List<Subscription> cached = methodCache.get(clazz);
            if (cached != null) {
                return cached;
            }
        }
        List<Subscription> found = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isBridge()
                        || method.isSynthetic() || method.getParameterTypes().length != 1) {
                    continue;
                }
                int mode;
                String methodName = method.getName();
                if ("onEvent".equals(methodName)) {
                    mode = MODE_POSTING;
                } else if ("onEventMainThread".equals(methodName)) {
                    mode = MODE_MAIN;
                } else if ("onEventBackgroundThread".equals(methodName) || "onEventAsync".equals(methodName)) {
                    mode = MODE_BACKGROUND;
                } else {
                    continue;
                }
                Class<?> eventType = method.getParameterTypes()[0];
                // a method overridden in a subclass is only called once
                String key = methodName + ">" + eventType.getName();
                if (seen.contains(key)) {
                    continue;
                }
                seen.add(key);
                method.setAccessible(true);
                found.add(new Subscription(null, method, eventType, mode));
            }
            c = c.getSuperclass();
        }
        synchronized (methodCache) {
            methodCache.put(clazz, found);
        }
        return found;
    }
}
