/*
 * Holds the WeChat app id used for login and registers it with the WeChat SDK, replacing the
 * placeholder default.
 */
package wechat.login;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatConfig {

    public static String appId = "YOUR_WECHAT_APP_ID";


    public static void registerApp(Context context, String appId) {
        WechatConfig.appId = appId;
        WXAPIFactory.createWXAPI(context, null, false).registerApp(appId);
    }
}
