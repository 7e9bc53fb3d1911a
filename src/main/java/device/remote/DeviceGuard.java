/*
 * Exposes static risk checks for an Android app: one-time SDK start-up, hook-framework and
 * virtual-device detection, clone detection, and a risk summary made of scored items. init has to
 * run first; it sets a shared flag so that repeat calls return at once, then starts the core SDK
 * and then the probe layer with the given provider class. The detection methods fetch an int array
 * of per-signal flags. While vmCheckEnabled is off they only report whether any flag is non-zero;
 * while it is on they log each known slot and the overall verdict through RiskLogger. Every check
 * is synchronized on the class, so concurrent callers run one at a time.
 */
package device.remote;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import guard.core.internal.ConfigFactory;
import guard.core.internal.CpuInfo;
import guard.core.internal.ProbeInit;
import guard.core.internal.ProbeUtils;
import guard.core.internal.RiskLogger;
import guard.core.internal.SdkInit;

public class DeviceGuard {

    //==================================================
    //
    //    PUBLIC APIS
    //
    //==================================================

    /*
     * 使用AtomicBoolean保证初始化代码只被执行一次
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 初始化DeviceGuard
     */
    @MainThread
    public static void init(Application app, Class<? extends ConfigProvider> cls) {
        // getAndSet returns the old value, so only the first caller sees false and goes on; every
        // later call returns here, including one racing on another thread. The flag is set before
        // the init calls run, so isInitialized already reports true while they are still running.
        if (initialized.getAndSet(true)) {
            return;
        }
        // Core SDK set-up runs before the probe set-up, and only the probe set-up receives the
        // provider class.
        SdkInit.init(app);
        ProbeInit.init(app, cls);
    }

    /**
     * Switch read by isEnabled. It starts false, and while it is false the detection methods skip
     * all logging and return only their raw verdict.
     */
    public static boolean vmCheckEnabled = false;

    /**
     * 返回是否启用检测结果上报
     */
    public static boolean isEnabled() {
        return vmCheckEnabled;
    }

    /**
     * 判断App是否已经成功初始化
     */
    public static boolean isInitialized() {
        // True from the moment init has begun, not from when it finishes.
        return initialized.get();
    }

    //==================================================
    //
    //    HOOK FRAMEWORK API BLOCK
    //
    //==================================================

    /**
     * 判断App是否被Xpose框架Hook过
     * 多线程调用
     */
    public synchronized static boolean isXposed(Context context){
        // Each slot of the array is one detection signal, and 0 means not detected.
        int[] xpose = CpuInfo.getXposedFlags(context);
        // 安全失败: 返回false
        if (xpose == null) {
            return false;
        }
        //如果不启用规则组, 则直接返回检测结果
        if (!isEnabled()) {
            // A single non-zero slot is enough to return true, and an empty array returns false.
            for (int i : xpose) {
                if (i != 0) {
                    return true;
                }
            }
            return false;
        }

        //以下为启用规则组的本地时上报记录
        boolean check = false;
        // This branch examines only slots 0 to 2, each logged under its own sub-key; a later slot
        // neither logs nor sets check. Example: flags {0, 1, 0} log exception_stack 0, installer 1
        // and process_map 0, then the summary is_xpose 1, and the method returns true.
        int index = 0;
        for (int x : xpose) {
            if (index == 0) {
                if (x != 0){
                    RiskLogger.log("is_xpose","exception_stack","1");
                    check = true;
                }else {
                    RiskLogger.log("is_xpose","exception_stack","0");
                }
            }
            if (index == 1) {
                if (x != 0){
                    RiskLogger.log("is_xpose","installer","1");
                    check = true;
                }else {
                    RiskLogger.log("is_xpose","installer","0");
                }
            }
            if (index == 2) {
                if (x != 0){
                    RiskLogger.log("is_xpose","process_map","1");
                    check = true;
                }else {
                    RiskLogger.log("is_xpose","process_map","0");
                }
            }
            index++;

        }
        // The summary entry is written once per call, after all the per-signal entries.
        if (check) {
            RiskLogger.log("is_xpose","1");
        }else {
            RiskLogger.log("is_xpose","0");
        }
        return check;
    }



    /**
     * 返回App中被Binder框架Hook的Binder数量
     * 多线程调用
     */
    public static synchronized int countHookedBinders(Context context){
        // With reporting on, a single entry records whether at least one hooked binder was found.
        if (isEnabled()) {
            if (CpuInfo.countHookedBinders(context) > 0) {
                RiskLogger.log("is_box", "hook binder", "1");
            } else {
                RiskLogger.log("is_box", "hook binder", "0");
            }
        }
        return CpuInfo.countHookedBinders(context);
    }


    //==================================================
    //
    //    VIRTUAL DEVICE DETECTION BLOCK
    //
    //==================================================

    /**
     * 判断App是否运行在虚拟设备(虚拟机)中
     * 多线程调用
     */
    public synchronized static boolean isVirtualMachine(Context context) {
        // Same layout as the hook flags: one slot per signal, and 0 means not detected.
        int[] vms = CpuInfo.getVmFlags(context);
        // 安全失败: 返回false
        if (vms == null) {
            return false;
        }
        //如果不启用规则组, 则直接返回检测结果
        if (!isEnabled()) {
            // As in isXposed, any non-zero slot returns true without logging.
            for (int i : vms) {
                if (i != 0) {
                    return true;
                }
            }
            return false;
        }
        //以下为启用规则组的本地时上报记录
        int index = 0;
        boolean check = false;
        for(int i : vms){
            if (index == 0) {
                if (i != 0){
                    RiskLogger.log("is_vm","pipe","1");
                    check = true;
                }else {
                    RiskLogger.log("is_vm","pipe","0");
                }
            }
            if (index == 1) {
                if (i != 0){
                    RiskLogger.log("is_vm","genymotion","1");
                    check = true;
                }else {
                    RiskLogger.log("is_vm","genymotion","0");
                }
            }
            if (index == 2) {
                if (i != 0){
                    RiskLogger.log("is_vm","build","1");
                    check = true;
                }else {
                    RiskLogger.log("is_vm","build","0");
                }
            }
            if (index == 3) {
                if (i != 0){
                    RiskLogger.log("is_vm","system","1");
                    check = true;
                }else {
                    RiskLogger.log("is_vm","system","0");
                }
            }
            if (index == 4) {
                if (i != 0){
                    RiskLogger.log("is_vm","IMSI","1");
                    check = true;
                }else {
                    RiskLogger.log("is_vm","IMSI","0");
                }
            }
            if (index == 5) {
                if (i != 0){
                    RiskLogger.log("is_vm","net_operator","1");
                    check = true;
                }else {
                    RiskLogger.log("is_vm","net_operator","0");
                }
            }
            if (index == 6) {
                if (i != 0){
                    RiskLogger.log("is_vm","Eth0","1");
                    check = true;
                }else {
                    RiskLogger.log("is_vm","Eth0","0");
                }
            }
            index++;
        }
        if (check) {
            RiskLogger.log("is_vm", "1");
        }else {
            RiskLogger.log("is_vm", "0");
        }
        return check;
    }

    /**
     * 判断App是否运行在分身设备(应用Clone)中
     * 多线程调用
     */
    public static synchronized boolean isBoxed(Context context){
        // Delegates to the probe utilities with no logging, whatever vmCheckEnabled is set to.
        return ProbeUtils.isBoxed(context);
    }


    //==================================================
    //
    //    SCORE SYSTEM BLOCK
    //
    //==================================================
    public synchronized static RiskSummary getRiskSummary(){
        SystemClock.elapsedRealtime();
        // The summary comes entirely from the config factory; no scoring is done here.
        return ConfigFactory.create();
    }

    /**
     * One scored finding made of an id, a score, a description and an optional context, all held
     * in public mutable fields.
     */
    public static class RiskItem {
        public String id;
        public int score;
        public String description;
        public String context;

        public RiskItem(String id, int score, String description) {
            // The three-argument form leaves context null.
            this(id, score, description, null);
        }

        public RiskItem(String id, int score, String description, String context) {
            this.id = id;
            this.score = score;
            this.description = description;
            this.context = context;
        }

        public int getScore() {
            return score;
        }

        public String getId() {
            return id;
        }

        public @Nullable String getContext() {
            return context;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * id and score are required: if either is missing or has the wrong type, a JSONException
         * is raised and the method returns null, so callers must check for null. description and
         * context go through optString, so their absence never fails the parse.
         */
        public static RiskItem fromJson(JSONObject json) {
            try {
                return new RiskItem(
                    json.getString("id"),
                    json.getInt("score"),
                    json.optString("description"),
                    json.optString("context")
                );
            } catch (JSONException ignored) {
                return null;
            }
        }
    }

    /**
     * A score, the items behind it, and a level worked out once in the constructor.
     */
    public static class RiskResult {
        /**
         * The constructor copies items into this set, so later changes to the caller's set do not
         * show here. RiskItem defines no equals, so duplicate items are detected by identity.
         */
        public Set<RiskItem> items = new HashSet<RiskItem>();
        public int score;
        public int level;

        public RiskResult(int score, int level2Threshold, int level1Threshold, Set<RiskItem> items) {
            this.score = score;
            this.items.addAll(items);
            // Thresholds are checked lowest first and both are inclusive, so the levels only
            // separate when level1Threshold is below level2Threshold. Example: with
            // level2Threshold 60 and level1Threshold 30, a score of 30 gives level 2, 45 gives 1,
            // and 61 gives 0.
            if (score <= level1Threshold) {
                level = 2;
            } else if (score <= level2Threshold) {
                level = 1;
            } else {
                level = 0;
            }
        }

        /**
         *
         * @return 返回算分的结果等级(0、1、2), 分数越低等级越高
         */
        public int getLevel() {
            return level;
        }

        public @NonNull Set<RiskItem> getItems() {
            return items;
        }

        public int getScore() {
            return score;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Holds two scored results side by side; the getters return the stored references as they are.
     */
    public static class RiskSummary {
        public RiskResult first;
        public RiskResult second;

        public RiskSummary(RiskResult first, RiskResult second) {
            this.first = first;
            this.second = second;
        }

        public @NonNull RiskResult getSecond() {
            return second;
        }

        public @NonNull RiskResult getFirst() {
            return first;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
