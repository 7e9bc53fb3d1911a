package adlib.core;

/** Stand-in for the ad library that app.ad.BaseAdProvider is written against (not served by any registry): the type only, which the updater's provider names and nothing calls. */
public interface NativeAd {
}
