package b0.q.a.net;

import android.content.Context;

import sdk.account.core.net.api.RequestClient;

public class HttpClientFactory {

    /**
     * 创建 Requester 实例
     * @param context App 上下文
     * @param <T> requester
     * @return 获取实例
     */
    public static <T> RequestClient createClient(Context context) {
        // A new client with its own OkHttpClient is built on every call.
        return new OkHttpRequestClient(context);
    }
}
