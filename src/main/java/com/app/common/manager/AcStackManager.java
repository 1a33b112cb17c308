package com.app.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. Base activities push themselves in onCreate and pop themselves
 * in onDestroy, so the pop-all methods only finish them.
 */
public class AcStackManager {
    private static AcStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AcStackManager getInstance() {
        if (instance == null) {
            instance = new AcStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every screen.
     */
    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Finishes every screen except those of the given class.
     */
    public void popAllActivityUntilOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
