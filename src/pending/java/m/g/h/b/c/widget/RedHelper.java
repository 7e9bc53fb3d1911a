/*
 * Decides whether the red feature may run, and starts it through a DPRedBridge class reached by
 * reflection. Two class-presence probes each cache their answer in a static -1/0/1 int after the
 * first call, so later checks skip the lookup. The feature needs the LuckyCat class present, the
 * Pangolin class absent, and a non-null luck config with mEnableLuck set. initRed must succeed and
 * set redInited before notifyUserInfo and getRedDrawView do anything; until then they do nothing
 * or return null.
 */
package m.g.h.b.c.widget;

import android.content.Context;

import app.sdk.internal.base.core.config.ConfigHolder;
import app.sdk.internal.base.core.draw.DrawView;
import app.sdk.internal.base.core.util.ErrorLogger;
import app.sdk.internal.base.core.util.ReflectHelper;

public class RedHelper {

    // -1: not checked yet, 0: class present, 1: class missing
    public static int luckyCatState = -1;
    /**
     * Same -1/0/1 encoding as luckyCatState, here for the Pangolin class.
     */
    public static int pangolinState = -1;
    /**
     * Set to true only after DPRedBridge.init is invoked without throwing; nothing in this class
     * sets it back to false.
     */
    public static boolean redInited;

    /**
     * Example: LuckyCat present, Pangolin absent and mEnableLuck true gives true; a missing
     * LuckyCat, a present Pangolin, or a null or disabled config gives false. This checks the same
     * condition initRed uses but starts nothing.
     */
    public static boolean isRedAllowed() {
        boolean existLuckyCat = hasLuckyCat();
        boolean existPangolin = hasPangolin();
        boolean enableLuck = ConfigHolder.luckConfig != null && ConfigHolder.luckConfig
                .mEnableLuck;
        return existLuckyCat && !existPangolin && enableLuck;
    }

    public static boolean hasLuckyCat() {
        // A negative state means not yet checked; once it is 0 or 1, the stored result is reused.
        if (luckyCatState < 0) {
            try {
                Class.forName("com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK");
                luckyCatState = 0;
            } catch (ClassNotFoundException e) {
                luckyCatState = 1;
            }
        }
        return luckyCatState == 0;
    }

    public static boolean hasPangolin() {
        if (pangolinState < 0) {
            try {
                Class.forName("com.bytedance.pangolin.empower.EPManager");
                pangolinState = 0;
            } catch (ClassNotFoundException e) {
                pangolinState = 1;
            }
        }
        return pangolinState == 0;
    }

    public static boolean isRedInited() {
        return redInited;
    }

    public static void initRed() {
        boolean existLuckyCat = hasLuckyCat();
        boolean existPangolin = hasPangolin();
        boolean enableLuck = ConfigHolder.luckConfig != null && ConfigHolder.luckConfig
                .mEnableLuck;
        ErrorLogger.info("RRedHelper", "red init start: " + existLuckyCat + ", "
                + existPangolin + ", " + enableLuck);
        // Same three-part test as isRedAllowed; when it fails, init is skipped and redInited keeps
        // its previous value.
        if (existLuckyCat && !existPangolin && enableLuck) {
            try {
                ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPRedBridge");
                helper.method("init", new Class[0]);
                helper.invoke();
                redInited = true;
            } catch (Throwable e) {
                ErrorLogger.warn("RRedHelper", "red init error: ", e);
            }
        }
        // Logs the final flag whether or not init was attempted.
        ErrorLogger.info("RRedHelper", "red init: " + redInited);
    }

    public static void notifyUserInfo() {
        if (isRedInited()) {
            // Failures of this reflected call are swallowed with no log.
            try {
                ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPRedBridge");
                helper.method("notifyUserInfo", new Class[0]);
                helper.invoke();
            } catch (Throwable e) {
            }
        }
    }

    public static DrawView getRedDrawView(Context context) {
        if (isRedInited()) {
            try {
                ReflectHelper helper = ReflectHelper.of("com.bytedance.sdk.dp.DPRedBridge");
                // The method is looked up with a single Context parameter; any failure, including
                // the DrawView cast, returns null.
                helper.method("getDrawView", new Class[]{Context.class});
                DrawView drawView = (DrawView) helper.invoke(new Object[]{context});
                return drawView;
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}
