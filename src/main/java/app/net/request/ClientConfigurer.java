/*
 * Hook that runs last when a per-request OkHttp client is built, so its settings can override the
 * earlier ones.
 */
package app.net.request;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
    void configure(OkHttpClient.Builder builder);
}
