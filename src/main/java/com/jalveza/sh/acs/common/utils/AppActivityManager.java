package com.jalveza.sh.acs.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy. Used on the main thread only.
 */
public class AppActivityManager {

    private static AppActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * True when an activity of exactly this class is alive and not finishing.
     */
    public boolean isExist(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
