/*
 * A single-value enum of report-once steps.
 */
package sdk.guide.core.analytics;

/**
 * Steps of an ad download session that are reported once each.
 */
public enum EventType {
    INSTALL
}
