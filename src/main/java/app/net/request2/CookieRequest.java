/*
 * Base request that sends a Cookie header built from the given cookie, targets the domain held in
 * cloud config, and supplies no cookie of its own.
 */
package app.net.request2;

import android.text.TextUtils;

import app.net.task.HeaderHolder;

public abstract class CookieRequest implements ApiRequest {

    @Override
    public void addHeader(HeaderHolder holder, String cookie) {
        String appendedCookie = buildCookie(cookie);
        // An empty built value adds no header at all.
        if (!TextUtils.isEmpty(appendedCookie)) {
            holder.addHeader("Cookie", appendedCookie);
        }
    }

    public final String buildCookie(String cookie) {
        return new ares.LoginSession().encrypt(cookie);
    }

    @Override
    public String getDomain() {
        return ares.CloudConfigKey.CLOUD_KEY_TASK_DOMAIN.getValue();
    }

    @Override
    public String getCookie() {
        return null;
    }
}
