/*
 * Host-app hooks: per-type channel settings and opening of clicked links.
 */
package push.notify;

import push.notify.model.ChannelConfig;

public interface PushCallback {
    ChannelConfig getConfig(int type);

    void handleUrl(String title, String url, boolean isAppLink, String container);
}
