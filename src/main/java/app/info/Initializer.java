/*
 * Reads PrefStore's referrer data and then its token so later reads find them loaded.
 */
package app.info;

/**
 * Warms up, on PrefStore's loading thread, what the activation request reads first.
 */
public class Initializer {

    public void prepare() {
        PrefStore.getReferrerApiData();
        PrefStore.getToken();
    }
}
