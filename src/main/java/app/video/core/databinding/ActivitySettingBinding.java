/*
 * Holds only the inflated root. inflate uses no parent, so the layout's root-level layout_
 * attributes are ignored and the caller decides where the root goes.
 */
package app.video.core.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.fenvilor.video.R;

/** Binding of layout activity_setting (SettingActivity), in the form data binding's generator gives it. */
public final class ActivitySettingBinding {
    public final View root;

    private ActivitySettingBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return new ActivitySettingBinding(inflater.inflate(R.layout.activity_setting, null, false));
    }
}
