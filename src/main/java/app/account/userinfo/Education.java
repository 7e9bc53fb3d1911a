/*
 * A Parcelable, cloneable value object for a schooling level held as one name. It converts to and
 * from a JSON text with a single "name" key, and equals and hashCode both go by that name alone.
 */
package app.account.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's schooling level, sent and stored as the JSON text {"name"}.
 */
public class Education implements Cloneable, Parcelable {

    public String name;

    public Education() {
    }

    public Education(Parcel in) {
        name = in.readString();
    }

    /** Null for an empty or unreadable text. */
    public static Education fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Education education = new Education();
            // A text without "name" still parses, and gives an empty name rather than null.
            education.name = new JSONObject(json).optString("name");
            return education;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(Education education) {
        try {
            // A null name drops the key, so the text is "{}", which fromJson reads back with an
            // empty name.
            return new JSONObject().put("name", education.name).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Education && TextUtils.equals(name, ((Education) o).name);
    }

    @Override
    public int hashCode() {
        // Zero for a null name keeps hashCode consistent with equals, which treats two null names
        // as equal.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public Education clone() {
        try {
            // A shallow copy; the only field is a string.
            return (Education) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<Education> CREATOR = new Creator<Education>() {
        public Education createFromParcel(Parcel in) {
            return new Education(in);
        }

        public Education[] newArray(int size) {
            return new Education[size];
        }
    };
}
