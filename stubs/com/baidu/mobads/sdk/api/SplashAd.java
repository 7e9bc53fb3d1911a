/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: a splash ad (the adapters name it as a parameter type only). */
package com.baidu.mobads.sdk.api;

public class SplashAd {
}
