/*
 * Marks an ad as video, image or unknown, each with a string label.
 */
package app.ad.model;

/**
 *
 * 广告类型
 */
public enum AdType {
    AD_TYPE_VIDEO("TYPE_VIDEO"),
    AD_TYPE_IMAGE("TYPE_IMAGE"),
    AD_TYPE_UNKNOWN("TYPE_UNKNOWN");

    public String label;

    AdType(String name) {
        this.label = name;
    }
}
