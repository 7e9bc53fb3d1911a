/*
 * Compound view showing a seven-column grid of task items and a state button. The constructor
 * inflates a layout, then initViews attaches the lazily built adapter and routes button clicks to
 * onStateClick, which reports an event and notifies the registered OnDailyCoinsGetListener.
 * bindData feeds the adapter and, when isGetCoins is true, restyles the button and removes its
 * click handler.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilor.video.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import sdk.common.base.core.util.EventReporter;

import shared.media.app.data.entity.task.TaskItem;
import shared.media.app.ui.widget.adapter.RedPackageAdapter;
import shared.media.app.ui.widget.provider.RedPackageAdapterProvider;

public final class DailyCoinsGetTaskLayout extends FrameLayout {
    /**
     * Built by RedPackageAdapterProvider on the first getAdapter call, which happens inside
     * initViews during construction.
     */
    public final Lazy adapterDelegate;
    public DailyCoinsGetTaskLayout.OnDailyCoinsGetListener listener;
    public Map<Integer, View> viewCache;

    public final void initViews() {
        RecyclerView r = (RecyclerView)findCachedView(R.id.rv_red_package);
        r.setLayoutManager(new GridLayoutManager(getContext(), 7));
        ((RecyclerView)findCachedView(R.id.rv_red_package)).setAdapter(getAdapter());
        ((TextView)this.findCachedView(R.id.tv_daily_coins_state)).setOnClickListener(view -> onStateClick(this, view));
    }

    public final void setOnDailyCoinsGetListener(DailyCoinsGetTaskLayout.OnDailyCoinsGetListener listener) {
      Intrinsics.checkNotNullParameter(listener,"listener");
        this.listener = listener;
    }

    private RedPackageAdapter getAdapter() {
        return (RedPackageAdapter)adapterDelegate.getValue();
    }

    public DailyCoinsGetTaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
      Intrinsics.checkNotNullParameter(context,"context");
    }

    public DailyCoinsGetTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context,"context");
        this.viewCache = new LinkedHashMap<>();
        // Both the cache and the delegate are assigned before inflate and initViews because
        // initViews reads them; reversing this order would hit null fields.
        this.adapterDelegate = LazyKt.lazy(RedPackageAdapterProvider.INSTANCE);
        inflate(context, 2131493368, this);
        initViews();
    }

    /**
     * The report is sent on every click, even when no listener is registered; the listener is
     * optional.
     */
    public static final void onStateClick(DailyCoinsGetTaskLayout layout, View view) {
      Intrinsics.checkNotNullParameter(layout,"");
        EventReporter.instance.report("");
        DailyCoinsGetTaskLayout.OnDailyCoinsGetListener listener = layout.listener;
        if (listener != null) {
            listener.onGet();
        }
    }

    public final void bindData(List<TaskItem> list, boolean isGetCoins, int unDoneNumber, int doneNumber) {
      Intrinsics.checkNotNullParameter(list,"list");
        getAdapter().setItems(list);
        if (unDoneNumber == 0) {
            ((TextView)this.findCachedView(R.id.tv_daily_coins_state)).setText("");
        }

        // The state text changes only when there are no undone items or when done exceeds undone:
        // 3 undone with 5 done matches, while 3 with 2 leaves the text as it was.
        if (1 <= unDoneNumber && doneNumber >unDoneNumber) {
            ((TextView)this.findCachedView(R.id.tv_daily_coins_state)).setText("");
        }

        // Runs last, so it overrides both earlier branches. Dropping the listener stops
        // onStateClick and its report from firing, and nothing in this class reinstalls it.
        if (isGetCoins) {
            ((TextView)this.findCachedView(R.id.tv_daily_coins_state)).setText("");
            ((TextView)this.findCachedView(R.id.tv_daily_coins_state)).setTextColor(ContextCompat.getColor(getContext(), 2131099827));
            ((TextView)this.findCachedView(R.id.tv_daily_coins_state)).setOnClickListener(null);
            ((TextView)this.findCachedView(R.id.tv_daily_coins_state)).setBackgroundResource(2131232110);
        }

    }

    /**
     * Hits return the cached view; misses call findViewById and store only non-null results, so a
     * missing id returns null on every call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }
        return view;
    }

    public interface OnDailyCoinsGetListener {
        void onGet();
    }
}
