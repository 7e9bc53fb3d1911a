/*
 * Plain holder for a parsed push body, filled field by field by PayloadParser and read through the
 * getters.
 */
package app.push.message;

/** What a push message shows: texts, images, the url a tap opens, how it shows (1 with images, 2 plain, 3 not). */
public class PushPayload {
    public int type;
    public String title;
    public String content;
    public String richContent;
    public String url;
    public String pictureUrl;
    public String iconUrl;
    /**
     * Stays 0 only when built directly; PayloadParser sets 2 when the body has no show_mode.
     */
    public int showMode;
    public int priority;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRichContent() {
        return richContent;
    }

    public String getUrl() {
        return url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getShowMode() {
        return showMode;
    }

    public int getPriority() {
        return priority;
    }
}
