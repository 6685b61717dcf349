package com.yj.zbsdk.core.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/** Events by key within the app: a post reaches, on the main thread, every callback registered for its key. */
public class EventBus {

    private static final EventBus instance = new EventBus();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus get() {
        return instance;
    }

    public <T> Registration register(String key, String tag, Callback<T> callback) {
        Registration r = new Registration(key, callback);
        synchronized (registrations) {
            registrations.add(r);
        }
        return r;
    }

    public <T> void post(final String key, final T value) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Registration> copy;
                synchronized (registrations) {
                    copy = new ArrayList<>(registrations);
                }
                for (Registration r : copy) {
                    if (r.key.equals(key)) {
                        ((Callback<T>) r.callback).invoke(value);
                    }
                }
            }
        });
    }

    public abstract static class Callback<T> {
        public abstract void invoke(T value);
    }

    public class Registration {
        final String key;
        final Callback<?> callback;

        Registration(String key, Callback<?> callback) {
            this.key = key;
            this.callback = callback;
        }

        public void unregister() {
            synchronized (registrations) {
                registrations.remove(this);
            }
        }

        /** Ends the registration when the owner is destroyed. */
        public void bind(LifecycleOwner owner) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        unregister();
                    }
                }
            });
        }
    }
}
