/*
 * Maps string config keys to SwitchType values. Each key is a fixed prefix joined to the module
 * tag from ModuleRecord. The literals on the field declarations are replaced when the static block
 * runs, so the getters return the tag-based strings. SwitchResolver compares an incoming key with
 * each getter in turn, returns the first matching switch or SWITCH_DEFAULT, and also forwards the
 * two mode constants.
 */
package remote.config;

import androidx.annotation.NonNull;

import app.core.ModuleRecord;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchConfig {
    /**
     * Public and mutable. The getters read these fields on each call, so any change is seen by
     * every caller.
     */
    public static int FIRST_MODE = 1;
    public static int SECOND_MODE = 2;
    /**
     * This literal lasts only until the static block below replaces it with the prefix plus the
     * module tag.
     */
    @NonNull public static String PRIVACT_KEY = "FPzm01kmodule_m_b_a";
    @NonNull public static String SHOW_GUIDE_KEY = "dH3BTrCmodule_m_b_a";
    @NonNull public static String SHOW_NOTIFICATION_KEY = "MsCZM3module_m_b_a";
    @NonNull public static String PROCESS_GUARD_10_KEY = "vPYB9ZFmodule_m_b_a";
    @NonNull public static String PROCESS_GUARD_M_KEY = "0PcCIgemodule_m_b_a";
    @NonNull public static String JUHE_TOTAL_CONTROL_KEY = "OGLwIagmodule_m_b_a";
    @NonNull public static String CG_E_KEY = "uPT7TZKmodule_m_b_a";
    @NonNull public static String H_E_KEY = "DHkQWGvmodule_m_b_a";
    @NonNull public static String SP_E_KEY = "bHTxUZvmodule_m_b_a";
    @NonNull public static String UNIS_GUIDE_KEY = "jGwBR5emodule_m_b_a";
    @NonNull public static String DM_GUIDE_KEY = "BPMSdoqmodule_m_b_a";

    /**
     * Created before the static block rewrites the keys, but resolve reads the keys through the
     * getters on each call, so it matches the rewritten values.
     */
    public static final SwitchConfig.SwitchResolver RESOLVER = new SwitchConfig.SwitchResolver((DefaultConstructorMarker) null);

    /**
     * Each key getter returns the current field value, so reassigning a key field changes what
     * resolve matches.
     */
    @NonNull
    public static final String getPrivactKey() {
        return PRIVACT_KEY;
    }

    @NonNull
    public static final String getShowGuideKey() {
        return SHOW_GUIDE_KEY;
    }

    @NonNull
    public static final String getShowNotificationKey() {
        return SHOW_NOTIFICATION_KEY;
    }

    @NonNull
    public static final String getProcessGuard10Key() {
        return PROCESS_GUARD_10_KEY;
    }

    @NonNull
    public static final String getProcessGuardMKey() {
        return PROCESS_GUARD_M_KEY;
    }

    @NonNull
    public static final String getJuheTotalControlKey() {
        return JUHE_TOTAL_CONTROL_KEY;
    }

    @NonNull
    public static final String getCgKey() {
        return CG_E_KEY;
    }

    @NonNull
    public static final String getHKey() {
        return H_E_KEY;
    }

    @NonNull
    public static final String getSpKey() {
        return SP_E_KEY;
    }

    @NonNull
    public static final String getUnisGuideKey() {
        return UNIS_GUIDE_KEY;
    }

    @NonNull
    public static final String getDmGuideKey() {
        return DM_GUIDE_KEY;
    }

    public static final int getFirstMode() {
        return FIRST_MODE;
    }

    public static final int getSecondMode() {
        return SECOND_MODE;
    }

    static {

        // Static initializers run in textual order, so these assignments come after the field
        // initializers and RESOLVER, and their values are the ones kept.
        FIRST_MODE = 1;
        SECOND_MODE = 2;
        // getModuleTag is called once per key, and each key ends with whatever tag it returned
        // while the class was loading.
        PRIVACT_KEY = "FPzm01k" + ModuleRecord.getModuleTag();
        SHOW_GUIDE_KEY = "dH3BTrC" + ModuleRecord.getModuleTag();
        SHOW_NOTIFICATION_KEY = "MsCZM3" + ModuleRecord.getModuleTag();
        PROCESS_GUARD_10_KEY = "vPYB9ZF" + ModuleRecord.getModuleTag();
        PROCESS_GUARD_M_KEY = "0PcCIge" + ModuleRecord.getModuleTag();
        JUHE_TOTAL_CONTROL_KEY = "OGLwIag" + ModuleRecord.getModuleTag();
        CG_E_KEY = "uPT7TZK" + ModuleRecord.getModuleTag();
        H_E_KEY = "DHkQWGv" + ModuleRecord.getModuleTag();
        SP_E_KEY = "bHTxUZv" + ModuleRecord.getModuleTag();
        UNIS_GUIDE_KEY = "jGwBR5e" + ModuleRecord.getModuleTag();
        DM_GUIDE_KEY = "BPMSdoq" + ModuleRecord.getModuleTag();
    }

    public static final class SwitchResolver {

        /**
         * Never returns null: every branch assigns an enum constant, and an unmatched key,
         * including null, gives SWITCH_DEFAULT.
         */
        @NonNull
        public final SwitchType resolve(@NonNull String config) {

            SwitchType switchType;
            // Intrinsics.areEqual compares by equals and tolerates null. The checks run in this
            // fixed order and the first match wins.
            if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getPrivactKey())) {
                switchType = SwitchType.SWITCH_PRIVACT;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getShowGuideKey())) {
                switchType = SwitchType.SWITCH_SHOW_GUIDE;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getShowNotificationKey())) {
                switchType = SwitchType.SWITCH_SHOW_NOTIFICATION;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getProcessGuard10Key())) {
                switchType = SwitchType.SWITCH_PROCESS_GUARD_10;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getProcessGuardMKey())) {
                switchType = SwitchType.SWITCH_PROCESS_GUARD_M;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getJuheTotalControlKey())) {
                switchType = SwitchType.SWITCH_JUHE_TOTAL_CONTROL;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getCgKey())) {
                switchType = SwitchType.SWITCH_CG_E;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getHKey())) {
                switchType = SwitchType.SWITCH_H_E;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getSpKey())) {
                switchType = SwitchType.SWITCH_SP_E;
            } else if (Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getUnisGuideKey())) {
                switchType = SwitchType.SWITCH_UNIS_GUIDE;
            } else {
                // Example: a key equal to getDmGuideKey() gives SWITCH_DM_GUIDE. A string with a
                // known prefix but a different module tag matches nothing and gives
                // SWITCH_DEFAULT.
                switchType = Intrinsics.areEqual((Object) config, (Object) SwitchConfig.getDmGuideKey())  ? SwitchType.SWITCH_DM_GUIDE : SwitchType.SWITCH_DEFAULT;
            }

            return switchType;
        }

        /**
         * Reads the static field through its getter, so it reflects any change made to FIRST_MODE.
         */
        public final int getFirstMode() {
            return SwitchConfig.getFirstMode();
        }

        public final int getSecondMode() {
            return SwitchConfig.getSecondMode();
        }

        public SwitchResolver() {
        }

        /**
         * RESOLVER's initializer calls this with a null marker; it only delegates to the
         * no-argument constructor.
         */
        public SwitchResolver( DefaultConstructorMarker marker) {
            this();
        }
    }
}
