package app.permission.model;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.permission.GuideRules;
import app.permission.PageInfo;
import app.permission.PermissionListener;

/**
 * Call {@link #init(GuideConfig)} first to set up the library.
 * After that, permissions can be requested with {@link #requestPermissions(Context, PermissionListener, List)}.
 */
public class PermissionManager {
    @Nullable
    public static PageInfo getPermission(@NonNull String permission) {
        return GuideRules.getPageInfo(permission);
    }
    public static GuideConfig config;

    public static void checkInit() {
        if (config == null) {
            throw new RuntimeException("请先调用init初始化");
        }
    }
    /**
     * Requests the permissions in the list; does nothing for an empty list.
     */
    public static void requestPermissions(@NonNull Context context, final PermissionListener wrap, @NonNull List<String> permissionList) {
        // Null or empty list returns before anything is requested and no listener callback runs.
        if (permissionList == null || permissionList.isEmpty()) {
            return;
        }
        // Reuses the caller's list when it is already an ArrayList, so it is handed on as is
        // rather than copied.
        ArrayList<String> arrayList = permissionList instanceof ArrayList ? ((ArrayList<String>) permissionList) : new ArrayList<>(permissionList);
        GuideRules.requestWithGuide(context, new PermissionListener(wrap) {
            @Override
            public final void onPageOpened(@NonNull Activity activity, @NonNull String permission) {
                super.onPageOpened(activity, permission);
                // replace any pending guide message with a new one, delayed by the configured duration
                app.guide.PermissionGuide tipsManager = app.guide.PermissionGuide.RuleHolder.getInstance();
                // Clearing every pending message first means only the latest opened page gets a
                // tip, even when pages open in quick succession.
                tipsManager.handler.removeCallbacksAndMessages(null);
                Message message = Message.obtain();
                message.what = 1001;
                message.obj = new Pair<>(activity, permission);
                // Throws if init was never called, since getConfig checks for a stored config.
                tipsManager.handler.sendMessageDelayed(message, PermissionManager.getConfig().getDuration());
            }

            @Override
            public final void onResult(boolean granted, @Nullable String... permissions) {
                super.onResult(granted, permissions);
                // Any tip still showing is closed once a result arrives, granted or not.
                app.guide.PermissionGuide.RuleHolder.getInstance().dismiss();
            }
        }, arrayList);
    }

    /**
     * Stores the global config; must be called before it is read.
     */
    public static void init(@NonNull GuideConfig gc) {
        // Rejects null explicitly because the annotation alone does not stop it at runtime.
        if (gc == null) {
            throw new IllegalArgumentException("config 参数异常");
        }
        config = gc;
        // Auto-dismiss is pushed to GuideRules here, so changing it later needs another init call.
        GuideRules.setAutoDismiss(gc.isAutoDismiss());
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        return GuideRules.hasPermissions(context, permissions);
    }

    /**
     * @return the global config; throws if {@link #init(GuideConfig)} was not called
     */
    public static GuideConfig getConfig() {
        checkInit();
        return config;
    }
}
