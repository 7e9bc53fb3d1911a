/*
 * A Parcelable record of one bound outside account, read from and written to the server's JSON
 * fields openid, nickname and upic. toJson writes a whole map of them, keyed by account type, into
 * one JSON text.
 */
package app.account.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An outside account bound to the user (for example WeChat), as the server lists it under "bind".
 */
public class BindInfo implements Parcelable {

    public String openId;
    public String nickname;
    public String avatarUrl;

    public BindInfo() {
    }

    /**
     * The field order must match writeToParcel.
     */
    public BindInfo(Parcel in) {
        openId = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
    }

    public static BindInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BindInfo info = new BindInfo();
        // optString turns missing keys into empty strings.
        info.openId = json.optString("openid");
        info.nickname = json.optString("nickname");
        info.avatarUrl = json.optString("upic");
        return info;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("openid", openId).put("nickname", nickname).put("upic", avatarUrl);
    }

    /** The map in the server's "bind" form, keyed by account type. */
    public static String toJson(Map<String, BindInfo> bindInfo) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, BindInfo> entry : bindInfo.entrySet()) {
                // A null entry value is put as null, which JSONObject treats as removing the key,
                // so that account type is absent from the text.
                json.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toJsonObject());
            }
        } catch (JSONException ignored) {
        }
        // If a JSONException stops the loop, the entries put before it are still in the returned
        // text.
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
    }

    public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
        public BindInfo createFromParcel(Parcel in) {
            return new BindInfo(in);
        }

        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };
}
