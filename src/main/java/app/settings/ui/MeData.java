/*
 * Holds one settings row for AnswerAdapter: its MeItemType, an icon resource, its text, and a
 * mutable checked flag that the adapter shows as the switch image. Equality and hashing use all
 * four fields.
 */
package app.settings.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 实体
 *
 */
public final class MeData {
    public final MeItemType type;

    public final int image;

    public final String desc;

    /**
     * The only mutable field. Because equals and hashCode include it, changing it on an instance
     * already stored in a hash set or used as a map key makes that instance unfindable.
     */
    public boolean checked;

    public final boolean isChecked() {
        return this.checked;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getImage() {
        return this.image;
    }

    public final MeItemType getType() {
        return this.type;
    }

    public final void setChecked(boolean z) {
        this.checked = z;
    }

    public MeData(MeItemType type, int image, String desc, boolean checked) {
        this.type = type;
        this.image = image;
        this.desc = desc;
        this.checked = checked;
    }

    /**
     * When the mask has the 8 bit set, checked is forced to false whatever z is. Mask 8 gives
     * false, and mask 0 keeps z.
     */
    public MeData(MeItemType meItemType, int i, String str, boolean z, int i2, DefaultConstructorMarker marker) {
        this(meItemType, i, str, (i2 & 8) != 0 ? false : z);
    }

    public int hashCode() {
        int iHashCode = ((((this.type.hashCode() * 31) + this.image) * 31) + this.desc.hashCode()) * 31;
        int checkedHash = this.checked ? 1 : 0;
        return iHashCode + checkedHash;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeData)) {
            return false;
        }
        MeData meData = (MeData) obj;
        if (this.type != meData.type) {
            return false;
        }
        if (this.image != meData.image) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.desc, (Object) meData.desc) && this.checked == meData.checked;
    }

    @Override
    public String toString() {
        return "MeData(type=" + this.type + ", image=" + this.image + ", desc=" + this.desc + ", checked=" + this.checked + ')';
    }
}
