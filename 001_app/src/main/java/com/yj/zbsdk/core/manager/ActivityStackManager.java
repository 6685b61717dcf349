package com.yj.zbsdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the application and the stack of its live activities, the newest last. */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static Application application;
    private static final List<Activity> activities = new ArrayList<>();
    private static int started;

    public static void install(Application app) {
        if (application != app) {
            application = app;
            synchronized (activities) {
                activities.clear();
            }
            started = 0;
            app.registerActivityLifecycleCallbacks(new ActivityStackManager());
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getApplicationContext() {
        return application.getApplicationContext();
    }

    /** The newest live activity, or the application when none is open. */
    public static Context getLatestContext() {
        Activity activity = getLatestActivity();
        return activity != null ? activity : application;
    }

    public static Activity getLatestActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** Whether one of the app's activities is started (on screen). */
    public static boolean isForeground() {
        return started > 0;
    }

    public static void startActivity(Class<? extends Activity> cls) {
        Context context = getLatestContext();
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}
