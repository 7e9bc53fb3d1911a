/*
 * Callback for permission guiding that can be chained: each instance forwards both events to the
 * listener it wraps. A subclass that overrides a method must call super to keep the chain going.
 */
package app.permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Told when a permission's settings page is opened and of the request's result; passes both on to
 * the listener it wraps, if any.
 */
public class PermissionListener {
    @Nullable
    public final PermissionListener wrap;

    public PermissionListener() {
        this(null);
    }

    public PermissionListener(@Nullable PermissionListener wrap) {
        this.wrap = wrap;
    }

    public void onPageOpened(@NonNull Activity activity, @NonNull String permission) {
        if (wrap != null) {
            wrap.onPageOpened(activity, permission);
        }
    }

    public void onResult(boolean granted, @Nullable String... permissions) {
        if (wrap != null) {
            wrap.onResult(granted, permissions);
        }
    }
}
