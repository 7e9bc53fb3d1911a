/*
 * Wraps the inflated task layout and exposes each of its child views as a public field. inflate is
 * the only way to build one: it inflates the layout and hands the root to the private constructor,
 * which looks every view up once. Callers then reach the views through the fields, or through root
 * and getRoot, without repeated lookups.
 */
package app.video.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvilor.video.R;
import com.fenvilor.video.common.widget.viewparent.ChestProgressView;
import com.fenvilor.video.common.widget.viewparent.ToastVideoMaskView;

/** The binding of layout task (TaskActivity), as data binding would generate it. */
public final class TaskBinding {
    public final LinearLayout root;
    public final ImageView backButton;
    public final View withdrawButton;
    public final TextView withdrawText;
    public final View chestView;
    public final View loginButton;
    public final TextView taskTab;
    public final TextView questionTab;
    public final View tabBackground;
    public final ChestProgressView progressView;
    public final ToastVideoMaskView maskView;
    public final View errorView;
    public final TextView balanceText;
    public final TextView coinsText;

    /**
     * Each lookup runs once, here. An id that the inflated layout lacks leaves its field null,
     * because findViewById returns null rather than throwing.
     */
    private TaskBinding(LinearLayout root) {
        this.root = root;
        backButton = root.findViewById(R.id.back_button);
        withdrawButton = root.findViewById(R.id.withdraw_button);
        withdrawText = root.findViewById(R.id.withdraw_text);
        chestView = root.findViewById(R.id.chest_view);
        loginButton = root.findViewById(R.id.login_button);
        taskTab = root.findViewById(R.id.task_tab);
        questionTab = root.findViewById(R.id.question_tab);
        tabBackground = root.findViewById(R.id.tab_background);
        progressView = root.findViewById(R.id.progress_view);
        maskView = root.findViewById(R.id.mask_view);
        errorView = root.findViewById(R.id.error_view);
        balanceText = root.findViewById(R.id.balance_text);
        coinsText = root.findViewById(R.id.coins_text);
    }

    public static TaskBinding inflate(LayoutInflater inflater) {
        // The null parent with attachToRoot false leaves the root unattached; the caller adds it,
        // for example through setContentView. The cast needs the layout's root element to be a
        // LinearLayout, or it throws ClassCastException.
        return new TaskBinding((LinearLayout) inflater.inflate(R.layout.task, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
