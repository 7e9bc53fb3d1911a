/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: an interstitial ad (the adapters name it as a parameter type only). */
package com.baidu.mobads.sdk.api;

public class InterstitialAd {
}
