/*
 * Carries one step's reward between screens as a Parcelable. Each part may be null, and callers
 * can read it raw or wrapped in ParseResult or Guava Optional, so each caller picks how absence is
 * handled.
 */
package sdk.guide.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;

import sdk.lib.base.result.ParseResult;

/**
 * A reward for one step of an ad download (download, install, open the app): its coins, its money
 * amount in yuan as text, and the message shown with it. Each part may be absent.
 */
public class CoinsReward implements Parcelable {
    private final Integer coins;
    private final String money;
    private final String message;

    public CoinsReward(Integer coins, String money, String message) {
        this.coins = coins;
        this.money = money;
        this.message = message;
    }

    public Integer getCoins() {
        return coins;
    }

    /**
     * Same value as getCoins, but in a ParseResult: empty when coins is null, with no default put
     * in its place.
     */
    public ParseResult<Integer> getCoinsParsed() {
        return ParseResult.of(coins);
    }

    public Optional<Integer> getCoinsOptional() {
        return Optional.fromNullable(coins);
    }

    /**
     * Returns the raw text, which may be null; getMoney gives the same value wrapped.
     */
    public String getYuanAmount() {
        return money;
    }

    public ParseResult<String> getMoney() {
        return ParseResult.of(money);
    }

    public ParseResult<String> getToastParsed() {
        return ParseResult.of(message);
    }

    public Optional<String> getMessage() {
        return Optional.fromNullable(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeInt so that a null Integer survives the round trip; the
        // reading side must use readValue in the same position.
        dest.writeValue(coins);
        dest.writeString(money);
        dest.writeString(message);
    }

    public static final Creator<CoinsReward> CREATOR = new Creator<CoinsReward>() {
        @Override
        public CoinsReward createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads take coins, then money, then
            // message, which matches writeToParcel; reordering either side would swap money and
            // message.
            return new CoinsReward((Integer) in.readValue(Integer.class.getClassLoader()), in.readString(), in.readString());
        }

        @Override
        public CoinsReward[] newArray(int size) {
            return new CoinsReward[size];
        }
    };
}
