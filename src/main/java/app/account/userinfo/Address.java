/*
 * A value object for an address that converts through a JSON text, a Parcel and clone. fromJson
 * and toJson carry the three fields to and from one JSON text. equals compares the fields with
 * TextUtils.equals, and hashCode hashes that same JSON text.
 */
package app.account.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the user lives, sent and stored as the JSON text {"country", "province", "city"}.
 */
public class Address implements Cloneable, Parcelable {

    public String country;
    public String province;
    public String city;

    public Address() {
    }

    /**
     * Reads in the order writeToParcel writes (country, province, city), and the two must stay
     * aligned.
     */
    public Address(Parcel in) {
        country = in.readString();
        province = in.readString();
        city = in.readString();
    }

    /** Null for an empty or unreadable text. */
    public static Address fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Address address = new Address();
            // optString returns an empty string for a missing key, so a parsed address has empty
            // fields, not null ones.
            address.country = object.optString("country");
            address.province = object.optString("province");
            address.city = object.optString("city");
            return address;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJson(Address address) {
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // text and read back as empty strings.
            return new JSONObject().put("country", address.country).put("province", address.province)
                    .put("city", address.city).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Address)) {
            return false;
        }
        Address other = (Address) o;
        return TextUtils.equals(country, other.country) && TextUtils.equals(province, other.province)
                && TextUtils.equals(city, other.city);
    }

    @Override
    public int hashCode() {
        // Equal addresses produce the same JSON text, so the hash agrees with equals.
        return toJson(this).hashCode();
    }

    @Override
    public Address clone() {
        try {
            // A shallow copy is enough, because every field is an immutable string.
            return (Address) super.clone();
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
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
