package tags.intent;

/** Broadcast actions the cloud-config engine listens for. */
public final class IntentActions {
    /** The user unlocked the device. */
    public static final String queryString = "android.intent.action.USER_PRESENT";
}
