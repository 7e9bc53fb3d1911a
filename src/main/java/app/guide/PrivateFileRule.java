/*
 * Private-file guide rule. It is a click guide with the reset button label, and its subtitle
 * colours the title inside the tips text.
 */
package app.guide;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 私有文件
 */

public final class PrivateFileRule extends app.permission.model.PermissionGuide {

    public PrivateFileRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        return GuideType.CLICK;
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_private_file);
    }

    @Override
    public final CharSequence getSubtitle() {
        String txt = AppContext.getContext().getString(R.string.permission_ui_private_file_tips, getTitle());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(txt);
        // Colours the title plus one character on each side, so the tips text must hold the title
        // with a character before and after it. Example: a title at index 5 with length 4 colours
        // indices 4 up to, but not including, 10.
        spannableString.setSpan(new ForegroundColorSpan(AppContext.getContext().getResources().getColor(R.color.permission_ui_2C66DA)),
                txt.indexOf(getTitle().toString()) - 1, txt.indexOf(getTitle().toString()) + getTitle().length() + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public final CharSequence getButtonText() {
        return AppContext.getContext().getString(R.string.permission_ui_reset_guide_title);
    }

}
