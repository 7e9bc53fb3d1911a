/*
 * Process-wide holder for values that pass between request builders, response interceptors and
 * result parsers during an account exchange. A Bundle holds the cers, the new-user flag and the
 * profile scopes under fixed keys, plus saved request strings keyed by url. A separate map holds
 * the extra session params.
 */
package account.web.api;

import android.os.Bundle;

import java.util.Map;

public class SessionStore {

    /**
     * The nested holder creates the single instance when it is first accessed, following the
     * class-initialization rules of the JVM.
     */
    public static class Holder {
        public static SessionStore instance = new SessionStore();

        public static SessionStore getInstance() {
            return instance;
        }
    }

    public Bundle bundle; 

    public Map<String, String> extraParams;

    public SessionStore() {
        bundle = new Bundle();
    }

    public static SessionStore getInstance() {
        return Holder.getInstance();
    }

    public void clear() {
        if (bundle != null) {
            bundle.clear();
        }
        // clear empties the very map that was passed to setExtraParams, so a caller still holding
        // that map sees it emptied too.
        if (extraParams != null) {
            extraParams.clear();
        }
    }

    public void setClientCer(String cer) {
        bundle.putString("client_cer", cer);
    }

    public void setServerCer(String cer) {
        bundle.putString("server_cer", cer);
    }

    /**
     * The map is kept by reference and replaces the previous one wholesale.
     */
    public void setExtraParams(Map<String, String> map) {
        extraParams = map;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void remove(String key) {
        bundle.remove(key);
    }

    public void putValue(String key, String value) {
        bundle.putString(key, value);
    }

    public String getValue(String key) {
        return bundle.getString(key);
    }

    public String getServerCer() {
        return bundle.getString("server_cer");
    }

    public String getClientCer() {
        return bundle.getString("client_cer");
    }

    public void setNewUser(boolean newUser) {
        bundle.putBoolean("is_new_user", newUser);
    }

    /**
     * getBoolean gives false when the flag was never set; in the same way, getIntArray below gives
     * null.
     */
    public boolean isNewUser() {
        return bundle.getBoolean("is_new_user");
    }

    public void setProfileScopes(int[] scopes) {
        bundle.putIntArray("profile_scopes", scopes);
    }

    public int[] getProfileScopes() {
        return bundle.getIntArray("profile_scopes");
    }
}
