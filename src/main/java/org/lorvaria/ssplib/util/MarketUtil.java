/*
 * Opens an app's store page and logs the click. The three-argument gotoMarketPage picks a route:
 * gotoSamsungMarket when the vendor check and the installed-package check both pass, otherwise it
 * parses marketUrl and hands it to the Uri overload. Each route reports its outcome as one of the
 * Message constants rather than throwing. clickLog is separate: it packs the click details into a
 * Bundle and passes them to the stats listener, if one is registered.
 */
package org.lorvaria.ssplib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.PackageInfoUtil;
import sdk.stats.base.StatsReporter;

public class MarketUtil {

    public static final String SAMSUNG_MARKET_DEEPLINK = "http://www.samsungapps.com/appquery/appDetail.as?appId=";

    /**
     * Result codes compared by callers: 200 opened, 400 bad arguments, 401 an exception while
     * opening, 404 nothing can handle the intent.
     */
    public static class Message {
        public static final Message SUCCESS = new Message(200, "success");
        public static final Message ERROR_PARAM = new Message(400, "error parameters");
        public static final Message ERROR = new Message(401, "open error");
        public static final Message NO_ACTIVITY_FOR_INTENT = new Message(404, "no activity for intent");
        public final int errorCode;
        public final String errorMessage;
        public Message(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
        public int getErrorCode() {
            return errorCode;
        }
        public String getErrorMessage() {
            return errorMessage;
        }
    }

    public static Message gotoSamsungMarket(Context context, String appId) {
        try {
            // appId is appended to the deep link as given, with no encoding.
            Uri uri = Uri.parse(SAMSUNG_MARKET_DEEPLINK + appId);
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
            intent.setData(uri);
            // Checking resolveActivity first turns a missing handler into NO_ACTIVITY_FOR_INTENT
            // instead of a failure in startActivity.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return Message.NO_ACTIVITY_FOR_INTENT;
            }
            context.startActivity(intent);
            return Message.SUCCESS;
        } catch (Exception e) {
            return Message.ERROR;
        }
    }

    public static Message gotoMarketPage(Context context, Uri marketUri) {
        // Only market: URIs pass; for example an https store URL returns ERROR_PARAM without any
        // attempt to open it.
        if (context != null && marketUri != null && "market".equals(marketUri.getScheme())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return Message.NO_ACTIVITY_FOR_INTENT;
                }
                String marketPackage = RomUtil.getMarketPackageName();
                // The intent is pinned to the ROM's market package only when that package is
                // installed and the device is not one that isSamsung matches; otherwise the system
                // picks the handler.
                if (PackageInfoUtil.isInstalled(context, marketPackage) && !RomUtil.isSamsung()) {
                    intent.setPackage(marketPackage);
                }
                // Only a non-Activity context gets this extra flag; an Activity context starts the
                // intent unchanged.
                if (!(context instanceof Activity)) {
                    intent.addFlags(268435456);
                }
                context.startActivity(intent);
                return Message.SUCCESS;
            } catch (Exception e) {
                return Message.ERROR;
            }
        } else {
            return Message.ERROR_PARAM;
        }
    }

    public static Message gotoMarketPage(Context context, String packageName, 	String marketUrl) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            // When both checks pass, marketUrl is ignored and packageName is used as the store app
            // id; otherwise marketUrl must parse to a market: URI or the overload returns
            // ERROR_PARAM.
            if (RomUtil.isSamsung() && PackageInfoUtil.isInstalled(context, "com.sec.android.app.samsungapps")) {
                return gotoSamsungMarket(context, packageName);
            } else {
                return gotoMarketPage(context, Uri.parse(marketUrl));
            }
        } else {
            return Message.ERROR_PARAM;
        }
    }

    public static void clickLog(String campaignId, String packageName, boolean success, 	String jumpTo) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "MARKET");
        if (!TextUtils.isEmpty(campaignId)) {
            bundle.putString("id_s", campaignId);
        }
        if (!TextUtils.isEmpty(packageName)) {
            bundle.putString("package_s", packageName);
        }
        // The result is stored as the string "true" or "false", while empty id, package and
        // destination values are left out of the bundle.
        bundle.putString("result_code_s", String.valueOf(success));
        if (!TextUtils.isEmpty(jumpTo)) {
            bundle.putString("to_destination_s", jumpTo);
        }
        bundle.putString("container_s", RomUtil.getManufacturer());
        bundle.putString("flag_s", RomUtil.getRomName());

        // Report the event only when a listener is registered
        StatsReporter.ReportListener listener = StatsReporter.getListener();
        if (listener != null) {
            listener.onEvent(67262581, bundle);
        }
    }
}
