/*
 * A dialog that explains how to add a contact channel and offers "later" and "add now" buttons.
 * The channel type comes from the "type" argument, default 1, and picks the description text. "Add
 * now" passes that type to ContactOptionListener and then dismisses; "later" only dismisses. Like
 * SuccessDialog, it blocks outside-touch cancel, uses 80% of the screen width, and caches views
 * until onDestroyView.
 */
package app.feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.feedback.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContactDialogFragment extends BottomDialog implements View.OnClickListener {

    public final ContactOptionListener listener;

    // 1. 微信 2. QQ
    // 1. WeChat 2. QQ
    public int copyType;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public ContactDialogFragment(ContactOptionListener listener) {
        // The type defaults to 1 until onViewCreated reads the arguments.
        this.copyType = 1;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This must precede super.onCreateView, which applies the flag to the dialog.
        setCancelOnTouchOutside(false);
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_feedback_copy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments or a missing key both give 1. Any value other than 1 selects the
        // second description.
        this.copyType = arguments != null ? arguments.getInt("type", 1) : 1;
        if (this.copyType == 1) {
            ((TextView) findCachedView(R.id.tv_feedback_copy_desc)).setText(R.string.feedback_copy_wechat_desc);
        } else {
            ((TextView) findCachedView(R.id.tv_feedback_copy_desc)).setText(R.string.feedback_copy_qq_desc);
        }
        ((TextView) findCachedView(R.id.tv_feedback_copy_later)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_feedback_copy_add_now)).setOnClickListener(this);
        // Read later by BottomDialog.onResume to size the window.
        setWidthRatio(0.8D);
    }

    @Override
    public void onClick(View v) {
        // The id is boxed so that a null view yields null and matches neither button.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.tv_feedback_copy_later) {
            dismiss();
        } else if (id != null && id == R.id.tv_feedback_copy_add_now) {
            // The listener is told first and the dialog closes after; the same copyType chosen in
            // onViewCreated is sent.
            listener.onSelected(copyType);
            dismiss();
        }
    }

    public interface ContactOptionListener {
        void onSelected(int type);
    }

    /**
     * Same cache rule as in SuccessDialog: hits are stored per id, misses are not stored, and null
     * is returned while there is no root view.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> cache = viewCache;
        View viewCache = cache.get(viewId);
        View viewById = viewCache;
        if (viewCache == null) {
            View view = this.getView();
            if (view != null) {
                viewById = view.findViewById(viewId);
                if (viewById != null) {
                    cache.put(viewId, viewById);
                }
            } else {
                viewById = null;
            }
        }
        return viewById;
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views from the destroyed hierarchy so that a re-created view looks up fresh ones.
        clearViewCache();
    }

    public static final class Companion {

    }
}
