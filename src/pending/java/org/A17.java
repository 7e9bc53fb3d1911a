/*
 * Adapts the org.apache.harmony.xnet SSLClientSessionCache interface to SessionCacheUtil, so TLS
 * session data is stored and fetched by host and port through that shared helper.
 */
package org;

import ssl.cache.SessionCacheUtil;

import javax.net.ssl.SSLSession;

import org.apache.harmony.xnet.provider.jsse.SSLClientSessionCache;

public class A17 implements SSLClientSessionCache {
    @Override
    public byte[] getSessionData(String host, int port) {
        return SessionCacheUtil.getSessionData(host, port);
    }

    @Override
    public void putSessionData(SSLSession session, byte[] data) {
        SessionCacheUtil.putSessionData(session, data);
    }
}
