/*
 * A mutable record that maps field for field to the account table's columns. persist builds
 * ContentValues and inserts them through DbProvider's uri, and fromCursor reads the same columns
 * back. Column names differ from field names (psu to ac_sid, pms to ac_identity, psf to ac_vtoken,
 * type to ac_session_status, clientCer to ac_random), so the two methods must change together.
 */
package app.account.userinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.account.db.ShareDataStore;
import org.n.account.core.data.DbProvider;

/**
 * A signed-in account as the account server gave it: the session cookies (psu, pms, psf), the
 * server key (token) and the profile basics. Stored as one row of the account table
 * (see AccountTables); status 4 marks a usable session, type 1 an active one.
 */
public class Account2 {

    public String supaNo;
    public String userId;
    public int loginType;
    public String nickname;
    public String pictureUrl;
    public String bgPictureUrl;
    public String sourceApp;
    public int status;
    public int type;
    public String psu;
    public String pms;
    public String psf;
    public String token;
    public long servertime;
    public String clientCer;
    /**
     * Not stored. fromCursor and AccountManager.buildAccount both set it from token.
     */
    public String serverCer;

    /**
     * Writes this account (one row per supa number); with current, it also becomes the account
     * the app reads back.
     */
    public boolean persist(Context context, boolean current) {
        ContentValues values = new ContentValues();
        // AccountManager finds and deletes the row by ac_supa_no, so a row written with a null
        // supaNo cannot be reached by that lookup.
        values.put("ac_supa_no", supaNo);
        values.put("ac_uid", userId);
        values.put("ac_login_type", loginType);
        values.put("ac_nickname", nickname);
        values.put("ac_picture_url", pictureUrl);
        values.put("ac_bg_picture_url", bgPictureUrl);
        values.put("ac_source_app", sourceApp);
        values.put("ac_status", status);
        values.put("ac_session_status", type);
        values.put("ac_sid", psu);
        values.put("ac_identity", pms);
        values.put("ac_vtoken", psf);
        values.put("ac_accesstoken", token);
        values.put("ac_servertime", servertime);
        values.put("ac_random", clientCer);
        // A null uri from insert counts as failure, and the supa number is then not saved, even
        // when current is true.
        if (context.getContentResolver().insert(DbProvider.getAccountUri(context), values) == null) {
            return false;
        }
        if (current) {
            ShareDataStore.saveSupaNo(context, supaNo);
        }
        return true;
    }

    /**
     * Reads the cursor's current row without moving it. getColumnIndexOrThrow throws
     * IllegalArgumentException if an expected column is missing.
     */
    public static Account2 fromCursor(Cursor c) {
        Account2 account = new Account2();
        account.supaNo = c.getString(c.getColumnIndexOrThrow("ac_supa_no"));
        account.userId = c.getString(c.getColumnIndexOrThrow("ac_uid"));
        account.loginType = c.getInt(c.getColumnIndexOrThrow("ac_login_type"));
        account.nickname = c.getString(c.getColumnIndexOrThrow("ac_nickname"));
        account.pictureUrl = c.getString(c.getColumnIndexOrThrow("ac_picture_url"));
        account.bgPictureUrl = c.getString(c.getColumnIndexOrThrow("ac_bg_picture_url"));
        account.sourceApp = c.getString(c.getColumnIndexOrThrow("ac_source_app"));
        account.status = c.getInt(c.getColumnIndexOrThrow("ac_status"));
        account.type = c.getInt(c.getColumnIndexOrThrow("ac_session_status"));
        account.psu = c.getString(c.getColumnIndexOrThrow("ac_sid"));
        account.pms = c.getString(c.getColumnIndexOrThrow("ac_identity"));
        account.psf = c.getString(c.getColumnIndexOrThrow("ac_vtoken"));
        account.token = c.getString(c.getColumnIndexOrThrow("ac_accesstoken"));
        account.serverCer = account.token;
        account.servertime = c.getLong(c.getColumnIndexOrThrow("ac_servertime"));
        account.clientCer = c.getString(c.getColumnIndexOrThrow("ac_random"));
        return account;
    }
}
