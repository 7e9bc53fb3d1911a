/*
 * The two event kinds; AdEvent.bind sends the enum name as type_s.
 */
package ad.mediation.sdk.event;

/** What happened to the app that a native ad offered: its download finished, or it was installed. */
public enum AdEventType {
    DONE,
    INSTALLED
}
