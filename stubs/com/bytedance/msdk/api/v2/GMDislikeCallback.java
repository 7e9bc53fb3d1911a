/* Stand-in for the GroMore SDK's dislike callback (see GMMediationAdSdk). */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
