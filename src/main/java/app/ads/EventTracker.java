/*
 * Sends analytics events. Each method fills a Bundle with fixed and caller-supplied values and
 * makes one AppContext.logEvent call with the "Ares" tag and one of three numeric ids. Keys ending
 * in _s carry strings, and duration_l carries a long. The methods share no state and can be called
 * in any order. Some skip a key when its value is empty; others put the value as given, null
 * included.
 */
package app.ads;

import android.os.Bundle;
import android.text.TextUtils;

import app.ares.track.TrackEvent;
import app.core.AppContext;

public final class EventTracker {
    /**
     * Both arguments are stored as given, so a null type or style is still put under its key.
     */
    public static void reportWithdrawalPage(String type, String style) {
        Bundle params = new Bundle();
        params.putString("name_s", "withdrawal_page");
        params.putString("type_s", type);
        params.putString("style_s", style);
        // The same id is used by reportH5PageShow, reportH5PageLoad, reportImpression,
        // reportAdImpression, reportNamedImpression and reportRewardPopup.
        AppContext.logEvent("Ares", 67240565, params);
    }

    /**
     * type is sent as decimal text, so 3 becomes "3". duration, here and in reportH5PageLoad, is
     * the only value sent as a long.
     */
    public static void reportH5PageShow(int type, long duration, String fromSource) {
        Bundle params = new Bundle();
        params.putString("name_s", "ares_h5_page_show");
        params.putString("type_s", String.valueOf(type));
        params.putLong("duration_l", duration);
        params.putString("from_source_s", fromSource);
        AppContext.logEvent("Ares", 67240565, params);
    }

    /**
     * Sends the same keys as reportH5PageShow, so only name_s tells the two events apart.
     */
    public static void reportH5PageLoad(int type, long duration, String fromSource) {
        Bundle params = new Bundle();
        params.putString("name_s", "ares_h5_page_load");
        params.putString("type_s", String.valueOf(type));
        params.putString("from_source_s", fromSource);
        params.putLong("duration_l", duration);
        AppContext.logEvent("Ares", 67240565, params);
    }

    /**
     * Each value is added only when non-empty, so a call with all three empty sends a Bundle with
     * no keys.
     */
    public static void reportImpression(String name, String fromSource, String container) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            params.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            params.putString("from_source_s", fromSource);
        }
        if (!TextUtils.isEmpty(container)) {
            params.putString("container_s", container);
        }
        AppContext.logEvent("Ares", 67240565, params);
    }

    /**
     * Same key handling as reportImpression, but sent with id 67262581. That id is shared with the
     * dialog-close, dialog-dismiss, more-reward, login, named-event, withdrawal icon/button and
     * ad-click events.
     */
    public static void reportDialogEvent(String name, String fromSource, String container) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            params.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            params.putString("from_source_s", fromSource);
        }
        if (!TextUtils.isEmpty(container)) {
            params.putString("container_s", container);
        }
        AppContext.logEvent("Ares", 67262581, params);
    }

    /**
     * Fixed-name events like this one, reportLogin, reportDialogDismiss and reportMoreReward take
     * no input and send only name_s.
     */
    public static void reportDialogClose() {
        Bundle params = new Bundle();
        params.putString("name_s", "ares_dialog_close");
        AppContext.logEvent("Ares", 67262581, params);
    }

    /**
     * action_s is fixed, and name_s is always set, even to null. type and fromSource are skipped
     * when empty, while category and container are always put.
     */
    public static void reportGetCoins(String action, String type, String fromSource, String category, String container) {
        Bundle params = new Bundle();
        params.putString("action_s", "get_coins");
        params.putString("name_s", action);
        if (!TextUtils.isEmpty(type)) {
            params.putString("type_s", type);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            params.putString("from_source_s", fromSource);
        }
        params.putString("category_s", category);
        params.putString("container_s", container);
        AppContext.logEvent("Ares", 67244405, params);
    }

    public static void reportLogin() {
        Bundle params = new Bundle();
        params.putString("name_s", "login");
        AppContext.logEvent("Ares", 67262581, params);
    }

    /**
     * category goes under from_source_s, not a category key, and an empty category leaves that key
     * out.
     */
    public static void reportNamedEvent(String name, String category) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        if (!TextUtils.isEmpty(category)) {
            params.putString("from_source_s", category);
        }
        AppContext.logEvent("Ares", 67262581, params);
    }

    /**
     * The numeric code is sent as text under name_s, and the status is sent under type_s.
     */
    public static void reportSignListFailed(int code, String status) {
        Bundle params = new Bundle();
        params.putString("action_s", "sign_list_failed");
        params.putString("name_s", String.valueOf(code));
        params.putString("type_s", status);
        AppContext.logEvent("Ares", 67244405, params);
    }

    public static void reportWithdrawalIcon() {
        Bundle params = new Bundle();
        params.putString("name_s", "withdrawal_icon");
        params.putString("container_s", "task_hall");
        AppContext.logEvent("Ares", 67262581, params);
    }

    /**
     * A null config sends only name_s and, when non-empty, type_s. Otherwise every config field is
     * copied, with id turned into text by String.valueOf.
     */
    public static void reportWithdrawalButton(TrackEvent config, String text) {
        Bundle params = new Bundle();
        params.putString("name_s", "withdrawal_button");
        if (config != null) {
            params.putString("text_s", config.text);
            params.putString("flag_s", config.flag);
            params.putString("category_s", config.category);
            params.putString("container_s", config.container);
            params.putString("style_s", config.style);
            params.putString("position_s", config.position);
            params.putString("url_s", config.url);
            params.putString("id_s", String.valueOf(config.id));
        }
        if (!TextUtils.isEmpty(text)) {
            // The caller's text goes under type_s, separate from the config's own text_s.
            params.putString("type_s", text);
        }
        AppContext.logEvent("Ares", 67262581, params);
    }

    public static void reportWechatBinding(String result) {
        Bundle params = new Bundle();
        params.putString("action_s", "binding_wechat");
        params.putString("result_code_s", result);
        AppContext.logEvent("Ares", 67244405, params);
    }

    public static void reportDialogDismiss() {
        Bundle params = new Bundle();
        params.putString("name_s", "ares_dialog_dismiss");
        AppContext.logEvent("Ares", 67262581, params);
    }

    public static void reportMoreReward() {
        Bundle params = new Bundle();
        params.putString("name_s", "ares_dialog_more_reward");
        AppContext.logEvent("Ares", 67262581, params);
    }

    /**
     * reportAdRequest and reportAdRequestSuccess differ only in action_s. The failed variant also
     * adds name and category when they are non-empty.
     */
    public static void reportAdRequest(String adType) {
        Bundle params = new Bundle();
        params.putString("action_s", "ares_dialog_ad_request");
        params.putString("type_s", adType);
        AppContext.logEvent("Ares", 67244405, params);
    }

    public static void reportAdRequestSuccess(String adType) {
        Bundle params = new Bundle();
        params.putString("action_s", "ares_dialog_ad_request_success");
        params.putString("type_s", adType);
        AppContext.logEvent("Ares", 67244405, params);
    }

    public static void reportAdRequestFailed(String adType, String name, String category) {
        Bundle params = new Bundle();
        params.putString("action_s", "ares_dialog_ad_request_failed");
        params.putString("type_s", adType);
        if (!TextUtils.isEmpty(name)) {
            params.putString("name_s", name);
        }
        if (!TextUtils.isEmpty(category)) {
            params.putString("category_s", category);
        }
        AppContext.logEvent("Ares", 67244405, params);
    }

    public static void reportAdImpression(String adType) {
        Bundle params = new Bundle();
        params.putString("name_s", "ares_dialog_ad_impress");
        params.putString("type_s", adType);
        AppContext.logEvent("Ares", 67240565, params);
    }

    public static void reportAdClick(String adType) {
        Bundle params = new Bundle();
        params.putString("name_s", "ares_dialog_ad_click");
        params.putString("type_s", adType);
        AppContext.logEvent("Ares", 67262581, params);
    }

    /**
     * Same shape as reportNamedEvent, but sent with id 67240565.
     */
    public static void reportNamedImpression(String action, String category) {
        Bundle params = new Bundle();
        params.putString("name_s", action);
        if (!TextUtils.isEmpty(category)) {
            params.putString("from_source_s", category);
        }
        AppContext.logEvent("Ares", 67240565, params);
    }

    public static void reportRewardPopup(String adType) {
        Bundle params = new Bundle();
        params.putString("name_s", "reward_popup");
        params.putString("type_s", adType);
        AppContext.logEvent("Ares", 67240565, params);
    }
}
