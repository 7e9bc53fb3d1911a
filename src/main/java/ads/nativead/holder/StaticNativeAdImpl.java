package ads.nativead.holder;

import app.splash.SplashAdParameter;

/**
 * 原生广告的特殊扩展参数
 */
public class StaticNativeAdImpl extends SplashAdParameter {

}
