/*
 * Shared base of the install and open guide packages: it holds the six common strings and writes
 * and reads them as the first part of every subclass's parcel. Subclasses add their own fields
 * after calling the base writeToParcel and the Parcel constructor, and each subclass supplies its
 * own CREATOR.
 */
package sdk.guide.core.receiver;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app of a downloaded ad that the guide leads the user to install or open for a reward: its
 * package, title, icon, where it came from (source) and its ad position (flag).
 */
public abstract class GuidePackage implements Parcelable {
    final String packageName;
    final String title;
    final String iconUrl;
    final String source;
    final String flag;
    final String money;

    GuidePackage(String packageName, String title, String iconUrl, String source, String flag, String money) {
        this.packageName = packageName;
        this.title = title;
        this.iconUrl = iconUrl;
        this.source = source;
        this.flag = flag;
        this.money = money;
    }

    GuidePackage(Parcel in) {
        // Arguments are evaluated left to right, so the six reads fill the fields in the same
        // order writeToParcel writes them; any change to one order must be made to the other.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSource() {
        return source;
    }

    public String getFlag() {
        return flag;
    }

    /** The money reward in yuan, as text. */
    public String getMoney() {
        return money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(source);
        dest.writeString(flag);
        dest.writeString(money);
    }
}
