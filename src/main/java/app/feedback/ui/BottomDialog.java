package app.feedback.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lib.feedback.R;

/**
 * Base for the feedback dialogs. Window size, gravity, dim and animation come from these fields
 * and are applied in onResume.
 */
public abstract class BottomDialog extends DialogFragment {

    public Context context;
    public Dialog dialog;
    //窗口宽度, The width of window.
    public int width;
    //窗口高度, The height of window.
    public int height;
    //宽度的缩放比例,大于0按该比例缩放,等于-2时MATCH_PARENT,其余WRAP_CONTENT. The ratio of width.
    public double widthRatio;
    //高度的缩放比例,大于0按该比例缩放,等于-2时MATCH_PARENT,其余WRAP_CONTENT. The ratio of height.
    public double heightRatio;
    //窗口重心位置.Gravity of window.
    public int gravity;
    //昏暗度,为0是全透明,为1时是全黑. The dim amount which decides the transparent of background, 0 means completely transparent, 1 means completely black.
    public float dimAmount = -1f;
    //动画资源文件. WindowAnimations.
    public int windowAnimations;
    //点击空白处时是否消失.Dismiss on touch outside.
    public boolean cancelOnTouchOutside = true;
    //大小是否固定. Window size is fixed or not.
    public boolean fixedSize = false;
    //消失监听函数
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onCreateDialog, which runs after onAttach.
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Every subclass's dialog gets this theme.
        dialog = new Dialog(context, R.style.BaseDialogFragmentTheme);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //定义全局变量dialog是为了在onResume()里有地方可以使用dialog.getWindow()这个方法，获取window
        // Define the global variable dialog to have a place to make decision in onResume() and use dialog.getWindow() to get window
        dialog = getDialog();
        // getDialog() is null when the fragment is not being shown as a dialog.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        // Subclasses call this for the touch-outside setting, then return their own inflated view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // The listener runs before the fragment's own dismissal handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so ratio-based sizes are recomputed from the current display each
        // time.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();

        // 0 means no animation resource is set.
        if (windowAnimations > 0) {
            window.setWindowAnimations(windowAnimations);
        }

        // A fixed size uses width and height as given and ignores both ratios.
        if (fixedSize) {
            params.width = width;
            params.height = height;
        } else {
            // A positive ratio scales the display size. For example, 0.8 of a 1080-pixel-wide
            // display gives 864.
            if (widthRatio > 0) {
                applyWidthRatio(widthRatio);
                // If display metrics are unavailable, width keeps its previous value, initially 0.
                params.width = width;
            } else if (widthRatio == -2) {
                params.width = WindowManager.LayoutParams.FILL_PARENT;
            } else {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            if (heightRatio > 0) {
                applyHeightRatio(heightRatio);
                params.height = height;
            } else if (heightRatio == -2) {
                params.height = WindowManager.LayoutParams.FILL_PARENT;
            } else {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }

        // 0 keeps the window's existing gravity.
        if (gravity != 0) {
            params.gravity = gravity;
        }

        // -1 marks the dim as unset. Any other value, including 0, is applied.
        if (dimAmount != -1f) {
            params.dimAmount = dimAmount;
        }
        // Edits to params take effect only once set back on the window.
        window.setAttributes(params);
    }

    /**
     * Returns null when not attached to an activity or when its window is not available yet.
     * Callers then skip resizing.
     */
    public final DisplayMetrics getDisplayMetrics() {
        if (getActivity() == null) {
            return null;
        }
        Window window = getActivity().getWindow();
        // Sometimes you may get null while obtain the window when the activity is on create process.
        if (window == null) {
            return null;
        }
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Ratios scale these display pixel sizes, not the size of the dialog's parent.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }


    /**
     * 宽度变为屏幕宽度的widthRatio倍.( The width turns into the width of the screen times widthRatio. )
     *
     * @param widthRatio - 宽度的缩放比例, The zoom ratio of the width.
     */
    public void setWidthRatio(double widthRatio) {
        // Only stored. It takes effect on the next onResume.
        this.widthRatio = widthRatio;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        // Read in onCreateView, so it must be set before the view is created.
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * 宽度变为屏幕宽度的widthRatio倍.( The width turns into the width of the screen times widthRatio. )
     *
     * @param widthRatio - 宽度的缩放比例. The zoom ratio of the width.
     */
    public final void applyWidthRatio(double widthRatio) {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        if (displayMetrics != null) {
            // The int cast truncates. 0.8 * 1081 = 864.8 becomes 864.
            this.width = (int) (displayMetrics.widthPixels * (widthRatio));
        }
    }

    /**
     * 高度变为屏幕高度的heightRatio倍.( The height turns into the height of the screen times heightRatio.)
     *
     * @param heightRatio - 高度的缩放比例. The zoom ratio of the height.
     */
    public final void applyHeightRatio(double heightRatio) {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        if (displayMetrics != null) {
            this.height = (int) (displayMetrics.heightPixels * (heightRatio));
        }
    }

    /**
     * Does nothing for a null activity or when already added. commitAllowingStateLoss lets this
     * run after state is saved, but the dialog may then be lost on restore. The activity's
     * toString is used as the fragment tag.
     */
    public void show(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        try {
            if (!isAdded()) {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(this, activity.toString());
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 }
