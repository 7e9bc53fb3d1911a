/*
 * Holds the two names as constants; the connectivity action is the platform's own value, so
 * receivers match the system broadcast exactly.
 */
package app.tracking;

import android.net.ConnectivityManager;

/**
 * The names the activation's receiver and id pollers share: the system's connectivity broadcast,
 * and the device id poll's event, named as the other poll events are.
 */
public class ActivationConstants {

    public static final String ACTION_CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION;

    public static final String EVENT_DEVICE_POLL = "device_poll_bn";
}
