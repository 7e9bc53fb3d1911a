/*
 * Plain holder with public fields and no logic. TrackingEvent.bind reads its title, appName and
 * packageName, and checks the object itself for null before reading them.
 */
package app.ad.sdk.tracking.resolve;

/**
 * What an adapter could read of a loaded ad's creative: texts, image and video addresses, size,
 * the advertised app, and which source and ad it came from. Fields stay null when the network gives
 * no value.
 */
public class ResolveAdData {
    public String title;
    public String description;
    public String picUrl;
    public String adSize;
    public String duration;
    public String videoUrl;
    public String pictureSize;
    public String buttonText;
    public String imageUrl;
    public String iconUrl;
    public String appName;
    public String packageName;
    public String sourceUrl;
    public String privacyLink;
    public String tag;
    public String adName;
    public String adPid;
    public String classPath;
    public String sourceTag;
    public String adId;
}
