package app.ad.core.model;

/**
 * Request parameters of an interstitial or reward ad: the base parameters plus what those formats
 * carry.
 */
public class AdResultModel extends BaseAdParameter {
}
