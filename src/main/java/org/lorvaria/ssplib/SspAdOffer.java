/*
 * Holds one parsed ad as public fields, filled in by fromJson, and serves as the tracking point
 * for every event of that ad. Each event method goes through log, which sends one bundle with the
 * ad's common fields to AppContext.logEvent. Events that also have server URLs go through track,
 * which looks up the event's list in trackUrls and passes it to SspAdTrack. Macro values gathered
 * in urlMacroMap are put into those URLs when track runs, so they must be set before the event
 * fires. The clicked and impressioned flags make the click and the impression fire only once per
 * offer.
 */
package org.lorvaria.ssplib;

import android.os.Bundle;
import android.view.View;

import app.core.AppContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad of the SSP server's answer: its creative, where a click leads, and the tracking URLs the
 * server gave for each event ("track": {event: [urls]}). Each event is logged once to the app's event
 * log (SspAdTrackEvent) and its URLs are touched, with their macros replaced, off the main thread.
 */
public final class SspAdOffer {
    public SspAdConstants.AD_TYPE adType;
    public String adPlacementId;
    public String mPositionId;
    public String adTitle;
    public String adDescription;
    public String adMainImageUrl;
    public String videoCoverImageUrl;
    public String adClickUrl;
    public String adDownloadUrl;
    public String adDeepLink;
    public String appMarketDeepLink;
    public String adApplicationId;
    public String clickType;
    public String openActionText;
    public String uuid;
    public int contentType;
    public int videoWidth;
    public int videoHeight;
    public long expireTimeSec;
    public boolean isDownloading;
    public boolean clicked;
    public boolean impressioned;
    public SspWebViewWrapper webViewPreloadWrapper;
    public final Map<String, List<String>> trackUrls = new LinkedHashMap<>();
    public final Map<String, String> urlMacroMap = new LinkedHashMap<>();

    /** Reads one offer of the server's "offers" array; defaultType when it names no known type. */
    public static SspAdOffer fromJson(JSONObject o, String placementId, String positionId, SspAdConstants.AD_TYPE defaultType) {
        SspAdOffer offer = new SspAdOffer();
        // The default comes first; the loop below replaces it only when a type name matches.
        offer.adType = defaultType;
        // Every enum constant is compared with the "type" field. With no match, adType stays
        // defaultType.
        for (SspAdConstants.AD_TYPE type : SspAdConstants.AD_TYPE.values()) {
            if (type.typeName.equals(o.optString("type"))) {
                offer.adType = type;
            }
        }
        offer.adPlacementId = placementId;
        offer.mPositionId = positionId;
        // optString gives an empty string for a missing key, so these fields are not null after
        // parsing.
        offer.adTitle = o.optString("title");
        offer.adDescription = o.optString("description");
        offer.adMainImageUrl = o.optString("image");
        offer.videoCoverImageUrl = o.optString("cover");
        offer.adClickUrl = o.optString("clickUrl");
        offer.adDownloadUrl = o.optString("downloadUrl");
        offer.adDeepLink = o.optString("deepLink");
        offer.appMarketDeepLink = o.optString("marketDeepLink");
        offer.adApplicationId = o.optString("appId");
        offer.openActionText = o.optString("actionText");
        offer.uuid = o.optString("uuid");
        // optInt gives 0 for a missing key.
        offer.contentType = o.optInt("contentType");
        offer.videoWidth = o.optInt("videoWidth");
        offer.videoHeight = o.optInt("videoHeight");
        // Missing expiry means 1800 seconds. The getExpireTimeMills methods multiply by 1000,
        // giving 1 800 000 ms.
        offer.expireTimeSec = o.optLong("expire", 1800);
        JSONObject track = o.optJSONObject("track");
        if (track != null) {
            // Each key is an event name, such as "click" or "video_25", that track and urls look
            // up.
            for (java.util.Iterator<String> it = track.keys(); it.hasNext(); ) {
                String event = it.next();
                JSONArray urls = track.optJSONArray(event);
                List<String> list = new ArrayList<>();
                // A value that is not an array still stores an empty list under its event.
                for (int i = 0; urls != null && i < urls.length(); i++) {
                    list.add(urls.optString(i));
                }
                offer.trackUrls.put(event, list);
            }
        }
        // Runs only after every field is filled, because SspAdClickHelper receives the whole
        // offer.
        SspAdClickHelper.INSTANCE.determineClickType(offer);
        return offer;
    }

    public SspAdConstants.AD_TYPE getAdType() {
        return adType;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getAdMainImageUrl() {
        return adMainImageUrl;
    }

    public String getVideoCoverImageUrl() {
        return videoCoverImageUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public String getClickType$ssplib_1_6_0_glide4xRelease() {
        return clickType;
    }

    public Long getExpireTimeSec$ssplib_1_6_0_glide4xRelease() {
        return expireTimeSec;
    }

    /**
     * These getters read fixed event keys and give an empty list when the server sent none.
     */
    public List<String> getUrlVTPlayStart() {
        return urls("video_start");
    }

    public List<String> getUrlVTPlayOneQuarter() {
        return urls("video_25");
    }

    public List<String> getUrlVTPlayHalf() {
        return urls("video_50");
    }

    public List<String> getUrlVTPlayThreeQuarter() {
        return urls("video_75");
    }

    public List<String> getUrlVTPlayComplete() {
        return urls("video_complete");
    }

    public List<String> getUrlVTPause() {
        return urls("video_pause");
    }

    /**
     * An unknown event gets a new empty list. A known event returns the stored list itself, so
     * changing it changes trackUrls.
     */
    private List<String> urls(String event) {
        List<String> list = trackUrls.get(event);
        return list == null ? new ArrayList<String>() : list;
    }

    public void setUrlMacroMap(String macro, String value) {
        // A null value is stored as "", so the macro text is removed from the URL rather than left
        // in it.
        urlMacroMap.put(macro, value == null ? "" : value);
    }

    /**
     * Sets the time, IP and play-seconds macros used by video tracking URLs.
     */
    public void setMacroVideo(String timeMillis, String ip, String playSeconds) {
        setUrlMacroMap("__TS__", timeMillis);
        setUrlMacroMap("__IP__", ip);
        setUrlMacroMap("__VIDEO_TIME__", playSeconds);
    }

    /**
     * The touch coordinates arrive as strings and go straight into the URLs.
     */
    public void setMacroTouchDownEvent(String x, String y, String rawX, String rawY) {
        setUrlMacroMap("__DOWN_X__", x);
        setUrlMacroMap("__DOWN_Y__", y);
        setUrlMacroMap("__DOWN_RAW_X__", rawX);
        setUrlMacroMap("__DOWN_RAW_Y__", rawY);
    }

    public void setMacroTouchUpEvent(String x, String y, String rawX, String rawY) {
        setUrlMacroMap("__UP_X__", x);
        setUrlMacroMap("__UP_Y__", y);
        setUrlMacroMap("__UP_RAW_X__", rawX);
        setUrlMacroMap("__UP_RAW_Y__", rawY);
    }

    /** The url with every macro set so far replaced; "" for no url. */
    public String replaceUrlMacro(String url) {
        // A null URL becomes "", so callers always get a string.
        if (url == null) {
            return "";
        }
        // Macros are replaced in the order they were first set. Setting one again changes its
        // value but not its place. For example, "x?ts=__TS__&ip=__IP__" with __TS__ = "5" and
        // __IP__ = "" gives "x?ts=5&ip=". Macros never set stay in the URL as they are.
        for (Map.Entry<String, String> macro : urlMacroMap.entrySet()) {
            url = url.replace(macro.getKey(), macro.getValue());
        }
        return url;
    }

    /** True on the first click only, when the click is tracked. */
    public boolean setClicked() {
        // Later clicks return false and track nothing.
        if (clicked) {
            return false;
        }
        clicked = true;
        track("click", null);
        return true;
    }

    /** True on the first impression only, when it is tracked. */
    public boolean setImpressioned(View view, boolean force) {
        // Only the first call sets the flag and tracks the event; later calls return false.
        if (impressioned) {
            return false;
        }
        impressioned = true;
        track("impression", null);
        return true;
    }

    public void setWebViewPreloadWrapper(SspWebViewWrapper wrapper) {
        // destroy releases this wrapper. SspWebViewActivity takes it over and sets this field back
        // to null.
        webViewPreloadWrapper = wrapper;
    }

    public void onCloseTracked(boolean byUser) {
        // byUser is sent as the result "true" or "false", and the close URLs are requested too.
        track("close", String.valueOf(byUser));
    }

    public void onVideoStart(String result) {
        // Only logged; no URLs are requested for this call.
        log("video_start", result, null);
    }

    public void onClickOperation(String operation, boolean succeeded) {
        // The short form sends empty extras.
        onClickOperation(operation, "", "", "", succeeded);
    }

    /**
     * The three extras go into the EXTRA_1 to EXTRA_3 keys, and log then adds the common fields to
     * the same bundle.
     */
    public void onClickOperation(String operation, String appName, String installed, String startApps, boolean succeeded) {
        Bundle bundle = new Bundle();
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_CLICK_OPERATION_STRING, operation);
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_EXTRA_1_STRING, appName);
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_EXTRA_2_STRING, installed);
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_EXTRA_3_STRING, startApps);
        log("click_operation", String.valueOf(succeeded), bundle);
    }

    public void onGotoDeepLink() {
        // Trying a deep link is only logged; its success or failure is tracked with URLs.
        log("deep_link", null, null);
    }

    public void onGotoDeepLinkSucceeded(boolean fromWeb) {
        track("deep_link_success", String.valueOf(fromWeb));
    }

    public void onGotoDeepLinkFailed(boolean fromWeb) {
        track("deep_link_fail", String.valueOf(fromWeb));
    }

    public void onGotoMarketDeepLink() {
        log("market", null, null);
    }

    public void onGotoMarketDeepLinkSucceeded() {
        track("market_success", null);
    }

    public void onGotoMarketDeepLinkFailed() {
        track("market_fail", null);
    }

    public void onDownloadStart() {
        // isDownloading stays true until onDownloadFinished.
        isDownloading = true;
        track("download_start", null);
    }

    public void onDownloadFinished(boolean succeeded, long elapsedSeconds) {
        isDownloading = false;
        track("download_finish", String.valueOf(succeeded));
    }

    public void onDownloadClickOpenApp(boolean opened) {
        log("download_open_app", String.valueOf(opened), null);
    }

    public void onInstallStart() {
        track("install_start", null);
    }

    public void onInstallFinished(long elapsedSeconds) {
        // Without a source, the install counts as not from the market.
        onInstallFinished(elapsedSeconds, false);
    }

    public void onInstallFinished(long elapsedSeconds, boolean fromMarket) {
        track("install_finish", String.valueOf(fromMarket));
    }

    public void onInstallStatusCheck(String unknownSourceStatus, String by) {
        Bundle bundle = new Bundle();
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_EXTRA_1_STRING, by);
        // The status is the result, and the source goes into EXTRA_1.
        log("install_status", unknownSourceStatus, bundle);
    }

    public void destroy() {
        // The field is set to null after destroying, so a second call does nothing.
        if (webViewPreloadWrapper != null) {
            webViewPreloadWrapper.destroy();
            webViewPreloadWrapper = null;
        }
    }

    /** Logs the event and touches its tracking URLs. */
    public void track(String action, String result) {
        // Logs first, then requests the URLs. An event the server did not list gives an empty
        // list, and SspAdTrack returns at once.
        log(action, result, null);
        SspAdTrack.doTrackVideoPlayProgress(this, urls(action));
    }

    private void log(String action, String result, Bundle bundle) {
        // A caller's bundle is reused, with the common keys added to it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_ACTION_STRING, action);
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_RESULT_CODE_STRING, result);
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_AD_PLACEMENT_ID_STRING, adPlacementId);
        // adType may be null on an offer not made by fromJson, so the type name is read only when
        // adType is set.
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_AD_TYPE_STRING, adType == null ? null : adType.typeName);
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_AD_ACTION_TYPE_STRING, clickType);
        bundle.putString(SspAdTrackEvent.XCLN_SSP_AD_TRACK_AD_UUID_STRING, uuid);
        AppContext.logEvent("SspLibAA", SspAdTrackEvent.XCLN_SSP_AD_TRACK, bundle);
    }
}
