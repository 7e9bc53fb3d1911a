/*
 * Adds the APK path and an int count to the base package and parcels them after the base fields,
 * so the Parcel constructor and writeToParcel must keep the same order.
 */
package sdk.guide.core.receiver;

import android.os.Parcel;

/**
 * A downloaded APK not installed yet, with the coins its install earns.
 */
public final class NotInstalledPackage extends GuidePackage {
    private final String apkPath;
    private final int count;

    public NotInstalledPackage(String packageName, String title, String iconUrl, String source, String flag,
            String money, String apkPath, int count) {
        super(packageName, title, iconUrl, source, flag, money);
        this.apkPath = apkPath;
        this.count = count;
    }

    NotInstalledPackage(Parcel in) {
        super(in);
        // Read after super(in) has used up the six base strings: apkPath first, then count, as
        // writeToParcel appends them.
        this.apkPath = in.readString();
        this.count = in.readInt();
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(apkPath);
        dest.writeInt(count);
    }

    /**
     * Required for Parcelable: a parcel holding this type must be read back with this creator,
     * since GuidePackage declares none.
     */
    public static final Creator<NotInstalledPackage> CREATOR = new Creator<NotInstalledPackage>() {
        @Override
        public NotInstalledPackage createFromParcel(Parcel in) {
            return new NotInstalledPackage(in);
        }

        @Override
        public NotInstalledPackage[] newArray(int size) {
            return new NotInstalledPackage[size];
        }
    };
}
