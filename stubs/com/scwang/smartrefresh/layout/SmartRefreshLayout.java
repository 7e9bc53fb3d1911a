package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import m.r.a.a.a.e_2;
import m.r.a.a.a.k_2;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served; 2.x has other package names): a frame around a
 * list that asks its load-more listener for more when the list is scrolled to its end.
 * a() = setOnLoadMoreListener, d() = setEnableRefresh, c() = finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements k_2 {

    private e_2 loadMoreListener;
    private boolean loading;
    private boolean enableRefresh = true;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public k_2 a(e_2 listener) {
        loadMoreListener = listener;
        return this;
    }

    public k_2 d(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public k_2 c() {
        loading = false;
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                    if (dy > 0 && !loading && loadMoreListener != null && !list.canScrollVertically(1)) {
                        loading = true;
                        loadMoreListener.a(SmartRefreshLayout.this);
                    }
                }
            });
        }
    }
}
