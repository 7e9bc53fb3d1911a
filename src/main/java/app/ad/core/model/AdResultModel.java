package app.ad.core.model;

/**
 * Request parameters of an interstitial or reward ad: the base parameters plus what those formats
 * carry.
 */
public class AdResultModel extends BaseAdParameter {
    /** The price level a network gave the loaded ad. */
    public String ecpmLevel;
}
