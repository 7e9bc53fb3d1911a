/* Stand-in for the GroMore SDK's dislike dialog (see GMMediationAdSdk); the stand-in's ads have none (hasDislike is false). */
package com.bytedance.msdk.api.v2;

public class GMAdDislike {
    public void setDislikeCallback(GMDislikeCallback callback) {
    }

    public void showDislikeDialog() {
    }
}
