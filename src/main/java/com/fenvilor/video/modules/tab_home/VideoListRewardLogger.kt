/*
 * Reward-ad callback that logs the video_list_reward analytics event.
 */
package com.fenvilor.video.modules.tab_home

import app.toast.Analytics

object VideoListRewardLogger: () -> Unit {
    override fun invoke() {
        Analytics.logEvent("video_list_reward")
    }
}
