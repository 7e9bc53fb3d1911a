package fallback.manager;

import adlib.core.AdManager;

/** Stand-in for the ad library's fallback manager, which BaseAdProvider.getManager() makes when no other is found. */
public class DefaultAdManager implements AdManager {
}
