/*
 * Holds a user's level record as Gson maps it from the JSON keys named in the SerializedName
 * annotations. It carries level names, two image URLs, a description and a count of past correct
 * answers. equals compares every field and hashCode combines every field.
 */
package m.u.a.y.f.level;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用户等级数据
 *
 */
public final class UserLevelEntity {

    @SerializedName("level")
    public int level;

    @SerializedName("levelName")
    public String levelName;

    @SerializedName("nextLevelName")
    public String nextLevelName;

    /**
     * The Java names differ from the JSON keys: levelUrl fills levelImageUrl and levelDUrl fills
     * levelLittleImageUrl.
     */
    @SerializedName("levelUrl")
    public String levelImageUrl;

    @SerializedName("levelDUrl")
    public String levelLittleImageUrl;

    @SerializedName("levelDesc")
    public String levelDesc;

    @SerializedName("historyCorrect")
    public int historyCorrect;

    public final String getLevelDesc() {
        return this.levelDesc;
    }

    public final String getLevelImageUrl() {
        return this.levelImageUrl;
    }

    public final String getNextLevelName() {
        return this.nextLevelName;
    }

    public int hashCode() {
        // Only nextLevelName is null-checked here. levelName, both URLs and levelDesc are
        // dereferenced directly, so this throws NullPointerException when Gson left any of them
        // null.
        int iHashCode = ((this.level * 31) + this.levelName.hashCode()) * 31;
        String str = this.nextLevelName;
        return ((((((((iHashCode + (str == null ? 0 : str.hashCode())) * 31) + this.levelImageUrl.hashCode()) * 31) + this.levelLittleImageUrl.hashCode()) * 31) + this.levelDesc.hashCode()) * 31) + this.historyCorrect;
    }

    /**
     * Compares fields in declaration order. Strings go through Intrinsics.areEqual, which treats
     * two nulls as equal, and ints are compared directly.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserLevelEntity)) {
            return false;
        }
        UserLevelEntity userLevelEntity = (UserLevelEntity) obj;
        if (this.level != userLevelEntity.level) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.levelName, (Object) userLevelEntity.levelName)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.nextLevelName, (Object) userLevelEntity.nextLevelName)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.levelImageUrl, (Object) userLevelEntity.levelImageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.levelLittleImageUrl, (Object) userLevelEntity.levelLittleImageUrl)) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.levelDesc, (Object) userLevelEntity.levelDesc) && this.historyCorrect == userLevelEntity.historyCorrect;
    }

    @Override
    public String toString() {
        // Prints the Java field names, not the JSON keys.
        return "UserLevelEntity(level=" + this.level + ", levelName=" + this.levelName + ", nextLevelName=" + ((Object) this.nextLevelName) + ", levelImageUrl=" + this.levelImageUrl + ", levelLittleImageUrl=" + this.levelLittleImageUrl + ", levelDesc=" + this.levelDesc + ", historyCorrect=" + this.historyCorrect + ')';
    }
}
