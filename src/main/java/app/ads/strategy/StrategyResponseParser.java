/*
 * Decodes a strategy response into an AdStrategyResult. parser reads the OkHttp body and calls
 * parseStrategy with slot key "3". That method unwraps the payload with PayloadReader, reads the
 * result JSON from the FlatBuffers Response, and calls parseAdPlacement for each requested id.
 * parseAdPlacement turns waterfall tiers into AdGroups of AdInfo items built by parseAdItem. An
 * empty, undecodable or non-JSON body gives a NetworkResult holding null.
 */
package app.ads.strategy;

import android.text.TextUtils;

import ad.config.PlacementFilterConfig;
import ad.model.AdConfig;
import ad.model.AdGroup;
import ad.model.AdInfo;
import ad.util.AdUtils;
import app.ad.core.AdIdRegistry;
import app.ad.payload.PayloadReader;
import app.core.AppContext;
import app.exec.AdException;
import app.net.request.NetworkResult;
import app.net.request.parser.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.am.flatbuffer.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyResponseParser extends ResponseParser<AdStrategyResult> {
    /**
     * Read once when the parser is built; parseAdItem fetches the config again only to test each
     * id.
     */
    public boolean filterEnabled = PlacementFilterConfig.getInstance(AppContext.getContext()).isEnabled();
    public List<String> placementIds;

    public StrategyResponseParser(String... pids) {
        // The order of these ids sets the order of the result map.
        placementIds = AdUtils.asArrayList(pids);
    }

    /**
     * The placementIds parameter shadows the field of the same name.
     */
    public final NetworkResult<AdStrategyResult> parseStrategy(List<String> placementIds, byte[] responseBody, String slotKey) {
        if (responseBody == null || responseBody.length == 0) {
            return new NetworkResult<>(null);
        }

        Response response;
        try {
            PayloadReader reader = new PayloadReader(responseBody, Response.class);
            response = (Response) reader.decode((byte) 0x51);
        } catch (IOException exception) {
            return new NetworkResult<>(null);
        }
        String resultDataText = response.data().resultData();
        JSONObject resultData;
        try {
            resultData = new JSONObject(resultDataText);
        } catch (JSONException ignored) {
            return new NetworkResult<>(null);
        }
        int result = resultData.optInt("result");
        int resultCode = resultData.optInt("code");
        String message = resultData.optString("msg");
        String logId = resultData.optString("logId");

        AdStrategyResult strategyResult = new AdStrategyResult();

        strategyResult.setResult(result);
        strategyResult.setResultCode(resultCode);
        strategyResult.setMessage(message);
        strategyResult.setLogId(logId);

        // For any code but 1 the result carries only code, message and log id, matching isFailed.
        if (resultCode != 1) {
            return new NetworkResult<>(strategyResult);
        }

        String requestId = resultData.optString("requestId");
        JSONObject data = resultData.optJSONObject("data");

        // Every requested id gets a map entry; when the server sent nothing for it,
        // parseAdPlacement returns null and that null is stored.
        if (placementIds != null && placementIds.size() > 0) {
            for (String number : placementIds) {
                AdConfig placement = parseAdPlacement(number, data.optJSONObject(number), requestId, slotKey);
                strategyResult.putAdItem(number, placement);
            }
        }
        return new NetworkResult<>(strategyResult);
    }

    @Override
    public NetworkResult<AdStrategyResult> parser(okhttp3.Response response) {
        byte[] header = null;
        try {
            // If reading fails the body stays null and parseStrategy returns a null result.
            header = response.body().bytes();
        } catch (IOException ignored) {
        }
        return parseStrategy(placementIds, header, "3");
    }

    /**
     * Returns null for an empty pid or missing data. Otherwise it always sets load time, request
     * id, slot key and cache duration, with the interval read as seconds, e.g. 300 becomes 300000
     * ms.
     */
    public final AdConfig parseAdPlacement(String pid, JSONObject data, String requestId, String slotKey) {
        if (TextUtils.isEmpty(pid) || data == null) {
            return null;
        }

        String resCode = data.optString("resCode");
        String resMsg = data.optString("resMsg");
        long currentMillis = System.currentTimeMillis();
        AdConfig adConfig = new AdConfig(pid);
        adConfig.setLoadTime(currentMillis);
        adConfig.setRequestId(requestId);
        adConfig.setSlotKey(slotKey);
        long cacheDuration = data.optLong("interval");
        adConfig.setCacheDuration(cacheDuration * 1000);

        // A non-empty resCode is kept as trackingInfo, and any value other than "1" ends parsing
        // with no groups; an empty resCode lets parsing continue.
        if (!TextUtils.isEmpty(resCode)) {
            adConfig.trackingInfo = new AdException(resCode, resMsg);
            if (!resCode.equals("1")) {
                return adConfig;
            }
        }

        JSONArray waterfallArray = data.optJSONArray("waterfall");
        // A missing or empty waterfall is recorded as error "3202" and the config is returned with
        // no groups.
        if (waterfallArray == null || waterfallArray.length() == 0) {
            adConfig.trackingInfo = new AdException("3202");

            return adConfig;
        }
        // Each tier yields at most one AdGroup, tagged with its priority and seqid. Tiers without
        // cData, or with no item that parses, are skipped. Each kept group is passed to addGroup
        // in its own one-element list together with the priority.
        for (int i = 0; i < waterfallArray.length(); i++) {
            List<AdGroup> adGroups = new ArrayList<>();
            JSONObject waterfall = waterfallArray.optJSONObject(i);
            int priority = waterfall.optInt("priority");
            int seqId = waterfall.optInt("seqid");
            JSONArray dataArray = waterfall.optJSONArray("cData");
            if (dataArray == null || dataArray.length() == 0) {
                continue;
            }

            List<AdInfo> adInfos = new ArrayList<>();
            for (int j = 0; j < dataArray.length(); j++) {
                JSONObject item = dataArray.optJSONObject(j);
                AdInfo adInfo = parseAdItem(item, currentMillis, priority, seqId, pid);
                if (adInfo != null) {
                    adInfos.add(adInfo);
                }
            }
            AdGroup adGroup = null;
            if (!adInfos.isEmpty()) {
                adGroup = new AdGroup(priority, seqId);
                adGroup.setAds(adInfos);
            }
            if (adGroup != null) {
                adGroups.add(adGroup);
                adConfig.addGroup(adGroups, priority);
            }
        }
        String strategyId = data.optString("strategyId");
        String strategyVersionCode = data.optString("strategyVersionCode");
        adConfig.setBidId(strategyId);
        adConfig.setAdUnitId(strategyVersionCode);
        return adConfig;
    }

    /**
     * bidPrice receives the tier priority and adIndex its seqid. It returns null for missing data,
     * an empty pid, a pid the filter rejects, an empty cName, or a cName with no registered
     * placement.
     */
    public final AdInfo parseAdItem(JSONObject data, long loadTime, int bidPrice, int adIndex, String slotId) {

        if (data == null) {
            return null;
        }
        String pid = data.optString("pid");
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        if (filterEnabled) {
            PlacementFilterConfig filterConfig = PlacementFilterConfig.getInstance(AppContext.getContext());
            if (!filterConfig.isPlacementAllowed(pid)) {
                return null;
            }
        }

        AdInfo adInfo = new AdInfo();
        String sceneId = data.optString("networkid");
        String className = data.optString("cName");
        data.optString("expireTime");
        String costText = data.optString("cost");
        String cacheCountText = data.optString("");

        if (TextUtils.isEmpty(className)) {
            return null;
        }

        String placementId = "";
        if (!TextUtils.isEmpty(className)) {
            // 根据类名查找广告ID
            placementId = AdIdRegistry.getPlacementByUnit(className);
        }

        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        adInfo.setPlacementId(placementId);
        int cost = 0;
        int cacheCount = 0;
        // Cost or cache-count text that is not a number falls back to 0.
        try {
            cost = Integer.parseInt(costText);
        } catch (Exception ignored) {
        }

        try {
            cacheCount = Integer.parseInt(cacheCountText);
        } catch (Exception ignored) {
        }
        adInfo.setSceneId(sceneId);
        // expireTime is read as seconds and scaled, e.g. 60 becomes 60000 ms.
        adInfo.setTimestamp(data.optLong("expireTime") * 1000);
        adInfo.ignoreTimestamp(loadTime);
        adInfo.setWeight(bidPrice);
        adInfo.setRetryCount(adIndex);
        adInfo.setRequestCount(cost);
        adInfo.setCacheCount(cacheCount);
        adInfo.setStatus(bidPrice);
        adInfo.setClassPath(className);
        adInfo.setSlotId(slotId);
        adInfo.setExtraParam(!TextUtils.isEmpty(placementId) ? AdIdRegistry.getClassName(placementId) : "");

        // The pid is placed into a small JSON text by concatenation, stored as the sdk name, and
        // passed to parse along with the class name.
        String extraParams = "{\"ad_pid\": \"" + pid + "\"}";
        adInfo.setSdkName(extraParams);

        adInfo.parse(className, extraParams);

        return adInfo;
    }
}
