package com.zalsavo.faar.service.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: it is active while one of them is in the foreground, and tells
 * its listeners each time an activity comes to or leaves the foreground.
 */
public class ListenerRegistry implements Application.ActivityLifecycleCallbacks {

    private final List<ActivityListener> listeners = new CopyOnWriteArrayList<ActivityListener>();
    private int resumed;

    public ListenerRegistry(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void register(ActivityListener listener) {
        listeners.add(listener);
    }

    public synchronized boolean isActive() {
        return resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            resumed++;
        }
        notifyListeners(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (this) {
            resumed = Math.max(0, resumed - 1);
        }
        notifyListeners(activity);
    }

    private void notifyListeners(Activity activity) {
        for (ActivityListener listener : listeners) {
            listener.onActivity(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
