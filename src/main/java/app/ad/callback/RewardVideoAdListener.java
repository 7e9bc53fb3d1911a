/*
 * Full-screen listener that also receives an AdTypeInfo when a reward is verified.
 */
package app.ad.callback;

import ads.mediation.wrapper.AdTypeInfo;

public  interface RewardVideoAdListener extends FullScreenAdListener {

     void onRewardVerified(AdTypeInfo rewardBundle);


}
