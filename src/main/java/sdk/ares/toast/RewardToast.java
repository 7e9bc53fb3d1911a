/*
 * Shows a fixed string resource as a short toast.
 */
package sdk.ares.toast;

import android.content.Context;
import android.widget.Toast;

import com.norvolix.core.ui.R;

/** The short notice after a task's reward video has been claimed. */
public final class RewardToast {
    public static void show(Context context, String taskUrl) {
        Toast.makeText(context, R.string.ares_reward, Toast.LENGTH_SHORT).show();
    }
}
