/*
 * Replaces an ad's call-to-action text with configured wording. The replacement applies only when
 * the feature is enabled, the ad type is listed and the position id is allowed. Download or other
 * wording is chosen by whether the ad is an APK download, and both are cut to at most four
 * characters.
 */
package app.ads.network.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import ad.config.CtaTextConfig;

/**
 * 统一的文案替换对象
 */

public class AdTextHelper {

    /**
     * 广告位是否允许更新cta。允许更新返回true.
     */
    public static boolean isAllowed(Context context, String postionId) {
        // Positions are matched by substring search in one config string, so id "12" also matches
        // a config of "112".
        String adPosIds = CtaTextConfig.getAdPosId(context);
        // An empty config allows every position.
        if (TextUtils.isEmpty(adPosIds)) return true;

        return adPosIds.contains(postionId);
    }

    /**
     * 广告是否属于更新范围内。
     *
     * @param adType  广告类型
     */

    public static boolean isListed(Context context, String adType) {
        // Also a substring test, so a type matches if its text appears anywhere in the configured
        // source types.
        return CtaTextConfig.getAdSourceType(context).contains(adType);
    }

    public static String getShortOtherText(Context context) {
        // Example: "Open app" has 8 chars and becomes "Open"; "Go" is returned as is. Length
        // counts UTF-16 units.
        if (CtaTextConfig.getOtherText(context).length() > 4) {
            return CtaTextConfig.getOtherText(context).substring(0, 4);
        } else return CtaTextConfig.getOtherText(context);

    }

    public static String getShortDownloadText(Context context) {
        if (CtaTextConfig.getDownloadText(context).length() > 4) {
            return CtaTextConfig.getDownloadText(context).substring(0, 4);
        } else return CtaTextConfig.getDownloadText(context);
    }

    /**
     * @param adType        广告类型
     * @param postionId     广告位id
     * @param isApkDownload 是否是apk下载
     */
    public static void applyText(Context context, TextView view,
                                 String adType, String postionId, boolean isApkDownload) {

        // Null context or view throws at once, even when the feature is disabled.
        if (context == null || view == null) {
            throw new RuntimeException("context或者targetTextView不能为空");
        }

        // The checks run in order: feature switch, ad-type list, then position; any miss leaves
        // the view's text unchanged.
        if (!CtaTextConfig.isCtaTextUpdateEnabled(context)) return;

        if (!isListed(context, adType)) return;

        if (!isAllowed(context, postionId)) return;

        // Read even on the non-download branch, where it is not used.
        String downloadText = getShortDownloadText(context);

        if (isApkDownload) {
            // Empty configured text keeps the existing label instead of blanking it.
            if (TextUtils.isEmpty(downloadText)) return;

            view.setText(downloadText);
        } else {
            String otherText = getShortOtherText(context);

            if (TextUtils.isEmpty(otherText)) return;
            view.setText(otherText);
        }

    }
}
