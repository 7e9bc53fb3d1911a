/*
 * Reads the id from preferences; only on the first call does it make a random UUID and store it,
 * and later calls return the stored value until app data is cleared.
 */
package sdk.guide.core.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import app.core.AppContext;

/**
 * This installation's id, made once and kept in the guide's preferences; the reports of installed
 * and opened apps carry it.
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    /**
     * Synchronized so that two first calls cannot each create a different id; apply updates the
     * in-memory preferences at once, so the next read sees the new id.
     */
    public static synchronized String getInstallId() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("ad_guide_client", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
