/*
 * Plain holder with public fields and no logic. The strings start as null and levelId as 0 until
 * the page sets them.
 */
package app.ares.track;

/**
 * The withdraw page's tracking fields for the selected withdraw option, logged with the withdraw
 * button and withdraw result events.
 */
public class TrackEvent {
    public String text;
    public String flag;
    public String category;
    public String container;
    public String style;
    public String position;
    public String resultCode;
    public String url;
    public String id;
    public int levelId;
}
