/*
 * Adds an int coins to the base package; it is written after the six base strings and read back
 * from the same position.
 */
package sdk.guide.core.receiver;

import android.os.Parcel;

/**
 * An installed app of an ad not opened yet, with the coins its first open earns.
 */
public final class NotOpenedPackage extends GuidePackage {
    private final int coins;

    public NotOpenedPackage(String packageName, String title, String iconUrl, String source, String flag,
            String money, int coins) {
        super(packageName, title, iconUrl, source, flag, money);
        this.coins = coins;
    }

    NotOpenedPackage(Parcel in) {
        super(in);
        // Must stay the last read, to match the writeInt that follows super.writeToParcel.
        this.coins = in.readInt();
    }

    public int getCoins() {
        return coins;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(coins);
    }

    /**
     * Unmarshals through the Parcel constructor, which reads the base fields first.
     */
    public static final Creator<NotOpenedPackage> CREATOR = new Creator<NotOpenedPackage>() {
        @Override
        public NotOpenedPackage createFromParcel(Parcel in) {
            return new NotOpenedPackage(in);
        }

        @Override
        public NotOpenedPackage[] newArray(int size) {
            return new NotOpenedPackage[size];
        }
    };
}
