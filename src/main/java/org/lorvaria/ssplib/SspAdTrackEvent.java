/*
 * Defines the event id and the parameter keys for one ad tracking event. Each key is a string sent
 * along with that event. Every key ends in a type suffix: "_s" on string keys and "_l" on the
 * interval key. The Companion carries no members.
 */
package org.lorvaria.ssplib;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SspAdTrackEvent {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * The event id under which all the keys below are reported.
     */
    public static final int XCLN_SSP_AD_TRACK = 84020085;

    public static final String XCLN_SSP_AD_TRACK_AD_HASH_STRING = "ad_hash_s";

    public static final String XCLN_SSP_AD_TRACK_AD_PLACEMENT_ID_STRING = "ad_placement_id_s";

    public static final String XCLN_SSP_AD_TRACK_AD_IMAGE_URL_STRING = "ad_image_url_s";

    public static final String XCLN_SSP_AD_TRACK_AD_TYPE_STRING = "ad_type_s";

    public static final String XCLN_SSP_AD_TRACK_CLICK_OPERATION_STRING = "click_operation_s";

    public static final String XCLN_SSP_AD_TRACK_ACTION_STRING = "action_s";

    public static final String XCLN_SSP_AD_TRACK_DID_STRING = "did_s";

    public static final String XCLN_SSP_AD_TRACK_RESULT_CODE_STRING = "result_code_s";

    public static final String XCLN_SSP_AD_TRACK_AD_TITLE_STRING = "ad_title_s";

    /**
     * The key sent is "ad_description_s", not a name built from SUMMARY, so match on the value
     * rather than the constant name.
     */
    public static final String XCLN_SSP_AD_TRACK_AD_SUMMARY_STRING = "ad_description_s";

    public static final String XCLN_SSP_AD_TRACK_AD_URL_STRING = "ad_url_s";

    public static final String XCLN_SSP_AD_TRACK_AD_DEEP_LINK_STRING = "ad_deep_link_s";

    public static final String XCLN_SSP_AD_TRACK_AD_ACTION_TYPE_STRING = "ad_action_type_s";

    public static final String XCLN_SSP_AD_TRACK_AD_APPLICATION_ID_STRING = "ad_application_id_s";

    public static final String XCLN_SSP_AD_TRACK_AD_ACCEPT_ID_STRING = "ad_accept_id_s";

    public static final String XCLN_SSP_AD_TRACK_DOWN_NET_STATUS_STRING = "down_net_status_s";

    public static final String XCLN_SSP_AD_TRACK_OAID_STRING = "oaid_s";

    public static final String XCLN_SSP_AD_TRACK_AD_UUID_STRING = "ad_uuid_s";

    public static final String XCLN_SSP_AD_TRACK_WEBVIEW_UA_STRING = "webview_ua_s";

    /**
     * Three generic slots for extra data, numbered 1 to 3.
     */
    public static final String XCLN_SSP_AD_TRACK_EXTRA_1_STRING = "extra_1_s";

    public static final String XCLN_SSP_AD_TRACK_EXTRA_2_STRING = "extra_2_s";

    public static final String XCLN_SSP_AD_TRACK_EXTRA_3_STRING = "extra_3_s";

    /**
     * The value ends in "_l" while the constant name ends in INT; the key string is what gets
     * sent.
     */
    public static final String XCLN_SSP_AD_TRACK_INTERVAL_BT_ACTION_INT = "interval_bt_action_l";
}
