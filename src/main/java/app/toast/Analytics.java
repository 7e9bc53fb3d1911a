/*
 * Every public method funnels into log, which fills one Bundle with five fixed keys and passes it
 * to AppContext.logEvent under one of two event ids. SHOW is used for page, show and popup views,
 * and ACTION for clicks, events and updates. Many methods are aliases that produce the same
 * record, and instance and INSTANCE are the same object.
 */
package app.toast;

import android.os.Bundle;

import app.core.AppContext;

/**
 * The app's UI events (pages shown, clicks, other actions), each logged through AppContext with
 * its name and, where given, where it came from, the screen that holds it and a label.
 */
public final class Analytics {
    public static final Analytics instance = new Analytics();
    public static final Analytics INSTANCE = instance;

    static final int SHOW = 67262581;
    static final int ACTION = 67240565;

    /**
     * All five keys are always put; an argument that is not given is stored as null instead of
     * being left out.
     */
    private static void log(int eventId, String action, String name, String from, String container, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", action);
        bundle.putString("name_s", name);
        bundle.putString("from_s", from);
        bundle.putString("container_s", container);
        bundle.putString("label_s", label);
        AppContext.logEvent("Analytics", eventId, bundle);
    }

    public static void logPageEvent(String name, String type, String container, String from) {
        // The type argument goes into label_s, and the three view methods share this order of
        // arguments.
        log(SHOW, "page", name, from, container, type);
    }

    public static void trackShow(String name, String type, String container, String from) {
        log(SHOW, "show", name, from, container, type);
    }

    public static void trackPopup(String name, String type, String container, String from) {
        log(SHOW, "popup", name, from, container, type);
    }

    public static void trackPop(String name) {
        log(SHOW, "popup", name, null, null, null);
    }

    public static void logClickEvent(String name, String from, String container) {
        log(ACTION, "click", name, from, container, null);
    }

    public static void trackClick(String name, String from, String container) {
        log(ACTION, "click", name, from, container, null);
    }

    public static void trackClick(String name) {
        log(ACTION, "click", name, null, null, null);
    }

    public static void trackEvent(String name) {
        log(ACTION, "event", name, null, null, null);
    }

    public static void trackEvent(String name, String from, String container) {
        log(ACTION, "event", name, from, container, null);
    }

    public static void logEvent(String name) {
        log(ACTION, "event", name, null, null, null);
    }

    public static void logEvent(String name, String from, String label) {
        // Unlike the other three-argument event methods, the third argument here is a label, not a
        // container.
        log(ACTION, "event", name, from, null, label);
    }

    public static void onEvent(String name) {
        log(ACTION, "event", name, null, null, null);
    }

    /**
     * The caller's action replaces the fixed ones, and the name is left null.
     */
    public static void track(String action, String from, String container, String label) {
        log(ACTION, action, null, from, container, label);
    }

    /** A cloud update (AU: values, FU: switch file) with the task test mode and the ad switch of that moment. */
    public static void track(String name, boolean testMode, boolean adEnabled) {
        // The two flags travel as the strings true or false in from_s and label_s; test mode on
        // with ads off gives from_s true and label_s false.
        log(ACTION, "update", name, String.valueOf(testMode), null, String.valueOf(adEnabled));
    }
}
