package ads.nativead.holder;

import app.splash.SplashAdParameter;

/**
 * 原生广告的特殊扩展参数
 */
public class StaticNativeAdImpl extends SplashAdParameter {
    public long callShowTime;
    public long impressionTime;

    /** Milliseconds from the ad's response to the call to show it, or -1 when either is unset. */
    public long getCallShowInterval() {
        return sinceResponse(callShowTime);
    }

    public long getImpressionInterval() {
        return sinceResponse(impressionTime);
    }

    public long getClickInterval() {
        return sinceResponse(clickTime);
    }

    public long getCloseInterval() {
        return sinceResponse(closeTime);
    }

    public long sinceResponse(long time) {
        return responseTime != 0L && time != 0L ? time - responseTime : -1L;
    }
}
