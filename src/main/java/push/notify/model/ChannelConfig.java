/*
 * Per-type notification settings; channel holds a NotificationChannel on API 26+.
 */
package push.notify.model;

public class ChannelConfig {
    public String channelId;
    public int largeIconRes;
    public int smallIcon;
    public Object channel;
}
