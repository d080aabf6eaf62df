/*
 * Keeps an ordered list of live activities from lifecycle callbacks and uses its last entry as the
 * context for starting activities by class name. The list only fills once this singleton is
 * registered for the application's activity lifecycle callbacks.
 */
package com.welnozo.openim.android.foundation.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnozo.openim.android.foundation.App;

import java.util.LinkedList;

/**
 * Tracks the live activities, the last resumed on top, and starts activities by name.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager instance = new ActivityStackManager();

    /**
     * Ordered from oldest to most recently resumed. An activity enters on create, moves to the end
     * on each resume and leaves on destroy.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        // Null when no activity is alive; startActivity and the dialogs check for this.
        return activities.isEmpty() ? null : activities.getLast();
    }

    public void startActivity(String name) {
        startActivity(name, new Intent());
    }

    /**
     * name is an activity class without its "Activity" suffix, absolute or, starting with a dot,
     * relative to the app package.
     */
    public void startActivity(String name, Intent intent) {
        Activity top = getTopActivity();
        // With no activity, the Application context is used, which needs App.onCreate to have run.
        Context context = top != null ? top : App.getInstance().getContext();
        // For example ".chat.Room" becomes the package name plus ".chat.RoomActivity", while
        // "a.b.Chat" becomes "a.b.ChatActivity".
        String className = (name.startsWith(".") ? context.getPackageName() + name : name) + "Activity";
        intent.setClassName(context, className);
        if (top == null) {
            // Android requires a new task when an activity is started from a context that is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing first keeps each activity in the list only once, now at the end as the top.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
