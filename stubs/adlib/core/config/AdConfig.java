package adlib.core.config;

/**
 * Stand-in for the ad library that app.ad.BaseAdProvider is written against (not served by any
 * registry): the config that a provider's createConfig() makes; the updater's config is its
 * downloader (app.downloader.BaseDownloader).
 */
public class AdConfig {
}
