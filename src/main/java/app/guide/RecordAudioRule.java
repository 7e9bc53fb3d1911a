/*
 * Record-audio guide rule. It keeps the system-manager turn-page guide and supplies only the
 * recording label, which the inherited subtitle formats in.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 录音权限
 */
public final class RecordAudioRule extends SystemManagerRule {

    public RecordAudioRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_record_audio);
    }

}
