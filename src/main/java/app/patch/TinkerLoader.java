/*
 * Sets up Tinker hot patching at most once per process and loads native libraries with patched
 * copies first. prepare registers a property listener when Tinker is enabled. install initialises
 * Tinker, installs its reporters, patch listener and upgrade patch, hooks the config registry and
 * publishes the holder through LoaderHolder. loadNativeLibrary can find patched libraries only
 * after install has stored the ApplicationLike; otherwise it falls back to System.loadLibrary.
 */
package app.patch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import hotfix.HookWrapper;
import hotfix.LoadReporter;
import hotfix.PatchReporter;
import hotfix.ProcessHelper;
import hotfix.PropListener;
import hotfix.TinkerHolder;
import hotfix.TinkerInit;

import app.core.AppContext;
import config.ConfigRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

import org.tinker.AppTinkerResult;

public class TinkerLoader {
    public static AtomicBoolean prepared = new AtomicBoolean(false);
    public static AtomicBoolean installed = new AtomicBoolean(false);

    public static void prepare() {
        // compareAndSet lets a single caller through even under a race. The flag is set before the
        // enabled check, so a first call made while Tinker is disabled is final.
        if (!prepared.compareAndSet(false, true)) return;
        if (AppContext.isTinkerEnabled()) {
            AppContext.registerListener(new PropListener(), "tinker.prop");
        }

    }

    public static void install(ApplicationLike applicationLike) {
        if (!installed.compareAndSet(false, true)) return;
        TinkerInit.init(applicationLike.getApplication(), applicationLike.getTinkerResultIntent());
        TinkerHolder loader = TinkerHolder.Holder.INSTANCE;
        Context context = AppContext.getContext();
        // loadNativeLibrary reads this field; until it is set, every library goes straight to
        // System.loadLibrary.
        loader.applicationLike = applicationLike;
        UpgradePatchRetry.getInstance(context).setRetryEnable(true);
        TinkerInstaller.install(applicationLike,
                new LoadReporter(context),
                new PatchReporter(context),
                new DefaultPatchListener(context),
                AppTinkerResult.class,
                new UpgradePatch());
        ConfigRegistry.setHook(new HookWrapper(loader));
        ProcessHelper.reset();
        loader.handler.sendEmptyMessage(1);
        LoaderHolder.setLoader(TinkerHolder.Holder.INSTANCE);
    }

    public static void loadNativeLibrary(String name) {
        ApplicationLike applicationLike = TinkerHolder.Holder.INSTANCE.applicationLike;
        if (applicationLike != null) {
            // Lollipop and later try every supported ABI in preference order; older devices try
            // the primary ABI, then the secondary one.
            String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            if (abis != null) {
                for (String abi : abis) {
                    // Empty entries such as an unset CPU_ABI2 are skipped, and the first ABI whose
                    // patched lib/<abi> copy loads ends the search.
                    if (!TextUtils.isEmpty(abi)
                            && TinkerApplicationHelper.loadLibraryFromTinker(applicationLike, "lib/" + abi, name)) {
                        return;
                    }
                }
            }
        }
        System.loadLibrary(name);
    }

    public static boolean isPrepared() {
        return prepared.get();
    }

    public static boolean isInstalled() {
        return installed.get();
    }
}
