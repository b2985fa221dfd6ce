/*
 * Keeps one app-wide stack of Activity objects: push adds an activity, and finishActivity takes it
 * off and finishes it. getInstance creates the single instance lazily under the class lock, so all
 * callers share one stack.
 */
package com.draleto.fanli.app.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activities = new Stack<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * Takes the activity off the stack and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // remove matches by equals and does nothing if the activity was never pushed or is already
        // gone; the isFinishing check keeps finish from being called twice.
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
