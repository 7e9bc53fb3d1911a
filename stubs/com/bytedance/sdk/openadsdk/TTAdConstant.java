/* Stand-in for the Pangle SDK's constants (see TTAdSdk). */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** The interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    /** The interaction type of an ad that opens a page, the stand-in's ads. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;
}
