/*
 * Same delegation to SessionCacheUtil as A17, but for the Conscrypt SSLClientSessionCache
 * interface under com.android.org.
 */
package org;

import com.android.org.conscrypt.SSLClientSessionCache;

import ssl.cache.SessionCacheUtil;

import javax.net.ssl.SSLSession;

public class A24 implements SSLClientSessionCache {
    @Override
    public byte[] getSessionData(String host, int port) {
        return SessionCacheUtil.getSessionData(host, port);
    }

    @Override
    public void putSessionData(SSLSession session, byte[] data) {
        SessionCacheUtil.putSessionData(session, data);
    }
}
