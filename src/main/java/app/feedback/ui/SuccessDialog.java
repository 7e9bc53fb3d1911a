/*
 * A centred confirmation dialog shown after feedback is sent. It cannot be cancelled by an outside
 * touch and takes 80% of the screen width. Its single button dismisses the dialog and then calls
 * SuccessCallback.onComplete. Views are found through a per-instance cache that is emptied when
 * the view is destroyed.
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

public final class SuccessDialog extends BottomDialog {

    public final SuccessCallback callback;
    public Map<Integer, View> viewCache;

    public interface SuccessCallback {
        void onComplete();
    }

    public SuccessDialog(SuccessCallback callback) {
        this.viewCache = new LinkedHashMap<>();
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // This must be set before super.onCreateView, because BottomDialog.onCreateView copies the
        // flag onto the dialog.
        setCancelOnTouchOutside(false);
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_feedback_submit_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)this.findCachedView(R.id.tv_feedback_submit_complete)).setOnClickListener((view1) -> {
            onCompleteClick(this, view1);
        });
        // BottomDialog.onResume, which runs after this, reads widthRatio and sets the width to 0.8
        // × the screen width, so 1080 px gives 864 px.
        this.setWidthRatio(0.8D);
    }

    private static final void onCompleteClick(SuccessDialog this$0, View it) {
        this$0.dismiss();
        // The callback fires after dismiss, so a listener that moves on does not leave the dialog
        // showing.
        this$0.callback.onComplete();
    }

    /**
     * Returns the cached view, or looks it up in the fragment's root view and caches a hit. It
     * returns null when there is no root view yet or none left, or when the id is absent, and such
     * misses are not cached.
     */
    public View findCachedView(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        View viewCache  = cache.get(viewId);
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
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so they are dropped before a new
        // view is created.
        this.clearViewCache();
    }
}
