/*
 * String constants for native ad views, each equal to its own constant name. The private
 * constructor keeps the class from being instantiated.
 */
package ad.mediation.sdk.base.nativead;

/**
 * The views of a bound native ad that the cloud file hulk_native_cta_c.prop (NativeCtaConfig, key
 * cta.type) can make clickable; the key's value names them. The code gives no spellings of its own, so
 * each name stands for itself.
 */
public final class NativeViewType {
    public static final String MAIN_VIEW = "MAIN_VIEW";
    public static final String MEDIA_VIEW = "MEDIA_VIEW";
    public static final String ICON_VIEW = "ICON_VIEW";
    public static final String TITLE_VIEW = "TITLE_VIEW";
    public static final String TEXT_VIEW = "TEXT_VIEW";
    public static final String CALL_TO_ACTION_VIEW = "CALL_TO_ACTION_VIEW";

    private NativeViewType() {
    }
}
