/*
 * Activity base class offering window helpers for status bar color and fullscreen mode, and
 * routing every getSharedPreferences call through the application context.
 */
package app.ui.base;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
        new LinkedHashMap();
    }

    public final void setStatusBarColor(int i) {
        getWindow().setStatusBarColor(i);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        Intrinsics.checkNotNullParameter(name, "name");
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(name, mode);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "applicationContext.getSh\u2026edPreferences(name, mode)");
        return sharedPreferences;
    }

    public final void setFullScreen(boolean isLight) {
        // The window flag is set on all API levels; below 23 the method returns right after it
        // without changing the system UI visibility.
        getWindow().setFlags(1024, 1024);
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "this.window.decorView");
        // 9216: fullscreen layout with light status bar; 1280: stable fullscreen layout
        if (isLight) {
            decorView.setSystemUiVisibility(9216);
        } else {
            decorView.setSystemUiVisibility(1280);
        }
    }
}
