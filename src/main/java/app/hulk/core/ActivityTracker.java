/*
 * Keeps one shared tracker holding a weak reference to the latest non-null Activity given to it,
 * plus a static Application. getInstance creates the tracker lazily under the class lock. Callers
 * must check the reference's get() for null, because the activity may already have been collected.
 */
package app.hulk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/** 保存当前 Activity 的弱引用和 Application */
@SuppressLint("LongLogTag")
public class ActivityTracker {

    /**
     * Set by the first getInstance call; nothing else in this class assigns it.
     */
    public static ActivityTracker instance;
    @NonNull
    public WeakReference< Activity > activityRef = new WeakReference<>(null);

    /**
     * Static, so every instance and every setApplication call share this one value.
     */
    public static Application application;

    public ActivityTracker() {
    }

    @NonNull
    public synchronized static ActivityTracker getInstance() {
        if (ActivityTracker.instance == null) {
            ActivityTracker.instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * A null activity is ignored, so the previous reference stays until it is replaced or
     * collected.
     */
    public void setActivity(@Nullable Activity activity) {
        if (activity != null) {
            if (activityRef != null) {
                activityRef.clear();
            }
            activityRef = new WeakReference<>(activity);

        }
    }

    /**
     * Returns the reference itself; its get() is null before any activity is set or once that
     * activity is collected.
     */
    public WeakReference< Activity > getActivity() {
        return activityRef;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        ActivityTracker.application = application;
    }


}
