package ads.nativead.holder;

/**
 * ads.nativead.holder.AdElementType
 */

public enum AdElementType {
    /**
     * Title
     */
    TITLE,

    /**
     * Text
     */
    TEXT,

    /**
     * Main image
     */
    MAIN_IMAGE,

    /**
     * Icon image
     */
    ICON_IMAGE,

    /**
     * Call To Action
     */
    CALL_TO_ACTION,

    /**
     * Video view
     */
    MEDIA_VIEW;
}
