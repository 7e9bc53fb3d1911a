/*
 * Shows the withdraw history as a vertical list, loaded ten records per page with load-more
 * paging. onCreate inflates the binding, styles the status bar, wires the close button, refresh
 * layout and adapter, and then loads page 1. Each load-more increments the page field and loads
 * the next page. The shared page field decides how a response is used: page 1 replaces the list or
 * shows the empty view, later pages append, and a failed later page rolls the counter back. Every
 * view access goes through binding, which exists only after onCreate has inflated it.
 */
package com.fenvilor.video.modules.withdrawlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import m.e.e.b.ResultCallback;
import m.e.e.b.WithDrawLogApi;
import m.e.e.b.g.WithDrawLogsResponse;
import m.e.e.d.WithDrawLog;
import m.s.a.a.a.OnLoadMoreListener;
import m.s.a.a.a.RefreshLayout;
import m.v.a.u.BaseActivity;
import m.v.a.x.WithDrawLogsBinding;
import m.v.a.z.l.WithDrawLogsAdapter;

import v.w.d.DefaultConstructorMarker;
import v.w.d.Intrinsics;

public final class WithDrawLogsActivity extends BaseActivity implements OnLoadMoreListener {

    /**
     * Shared launcher instance that other activities use to open this screen.
     */
    public static final Launcher launcher = new Launcher(null);
    public final String logTag = "AresWithDrawLogsActivity";
    public WithDrawLogsBinding binding;
    /**
     * Holds only the most recent page returned, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    public List<? extends WithDrawLog> withDrawLogs = new ArrayList<>();
    public WithDrawLogsAdapter adapter;
    /**
     * One-based number of the page last requested; the load callbacks read it to tell a first load
     * from a load-more.
     */
    public int page = 1;

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * The marker argument is ignored; this constructor just delegates to the no-argument one.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the withdraw log screen.
         *
         * @param activity The activity used to start the new one.
         */
        public final void start(Activity activity) {
            Intrinsics.c((Object) activity, "activity");
            // An explicit intent targets this class; it carries no extras, and onCreate always
            // begins at page 1.
            Intent intent = new Intent(activity, WithDrawLogsActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Replaces the whole list area with the empty view and also hides the loading indicator, so
     * callers need not hide it themselves.
     */
    public final void showEmptyView() {
        WithDrawLogsBinding binding = this.binding;
        // A null binding means onCreate has not inflated the layout yet; throw null then raises a
        // NullPointerException.
        if (binding == null) {
            Intrinsics.f("binding");
            throw null;
        }
        binding.refreshLayout.setVisibility(View.GONE);
        WithDrawLogsBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.f("binding");
            throw null;
        }
        binding2.loadingView.setVisibility(View.GONE);

        WithDrawLogsBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.f("binding");
            throw null;
        }
        binding3.emptyView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        WithDrawLogsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.f("binding");
            throw null;
        }
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    public final void setupStatusBar() {
        // With the decor fitting system windows, content is laid out below the status bar instead
        // of behind it; the light status bar appearance gives dark icons.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(true);
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WithDrawLogsBinding binding = WithDrawLogsBinding.inflate(getLayoutInflater());
        Intrinsics.b(binding, "inflate(layoutInflater)");
        // The binding must be stored before setupStatusBar, initViews and the first load, because
        // each of them reads this.binding.
        this.binding = binding;
        setupStatusBar();
        WithDrawLogsBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.f("binding");
            throw null;
        }
        setContentView((View) binding2.getRoot());
        initViews();
        // Called last so that the adapter and layout manager exist when the first response
        // arrives.
        reloadFirstPage();
    }

    /**
     * Resets the counter before loading, so the callback treats the response as a first page and
     * replaces the list.
     */
    public final void reloadFirstPage() {
        page = 1;
        loadPage(page);
    }

    public final void initViews() {
        WithDrawLogsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.f("binding");
            throw null;
        }

        binding.closeButton.setOnClickListener((View.OnClickListener) (v) ->
                onCloseClicked(WithDrawLogsActivity.this, v));

        WithDrawLogsBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.f("binding");
            throw null;
        }
        binding2.refreshLayout.a(this);

        WithDrawLogsBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.f("binding");
            throw null;
        }
        binding3.refreshLayout.d(false);

        // The adapter starts with the empty initial list; rows arrive later through setItems and
        // appendItems.
        adapter = new WithDrawLogsAdapter(this, (List) withDrawLogs);

        WithDrawLogsBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.f("binding");
            throw null;
        }
        // Orientation 1 is vertical, and false means items are not laid out in reverse.
        binding4.recyclerView.setLayoutManager(
                (RecyclerView.LayoutManager) new LinearLayoutManager((Context) this, 1, false));

        WithDrawLogsBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.f("binding");
            throw null;
        }

        RecyclerView recyclerView = binding5.recyclerView;
        recyclerView.setAdapter(adapter);

    }

    public final void loadNextPage() {
        // The page number goes up before the request and is rolled back if a later page fails, so
        // the next load-more retries that page.
        page++;
        loadPage(page);
    }

    /**
     * The parameter only selects the page to request; the callbacks read the page field instead,
     * so changing that field before the response arrives changes how the response is handled.
     */
    public final void loadPage(int page) {
        showLoading();
        WithDrawLogApi.fetchLogs(page, 10, new ResultCallback<WithDrawLogsResponse>() {
            @Override
            public void onSuccess(WithDrawLogsResponse result) {
                // Loading is hidden on success here, and on error in onError.
                WithDrawLogsActivity.callHideLoading(WithDrawLogsActivity.this);
                // A null result only hides the loading indicator and leaves the list and the page
                // number as they were.
                if (result != null) {
                    List<WithDrawLog> logs = result.getWithDrawLogs();
                    Intrinsics.b(logs, "result.aresWithDrawLogs");
                    WithDrawLogsActivity.setLogs(WithDrawLogsActivity.this, logs);

                    // On page 1 the response replaces all rows; an empty first page switches to
                    // the empty view instead.
                    if (WithDrawLogsActivity.getPage(WithDrawLogsActivity.this) == 1) {
                        if (!WithDrawLogsActivity.getLogs(WithDrawLogsActivity.this).isEmpty()) {
                            WithDrawLogsAdapter existingAdapter = WithDrawLogsActivity.getAdapter(
                                    WithDrawLogsActivity.this
                            );
                            if (existingAdapter != null) {
                                existingAdapter.setItems(WithDrawLogsActivity.getLogs(
                                        WithDrawLogsActivity.this
                                ));
                            }
                        } else {
                            showEmptyView();
                        }
                    } else {
                        WithDrawLogsBinding binding = WithDrawLogsActivity.getBinding(WithDrawLogsActivity.this);
                        if (binding == null) {
                            Intrinsics.f("binding");
                            throw null;
                        }
                        binding.refreshLayout.b();
                        // An empty later page appends nothing and keeps the earlier rows; the page
                        // number is not rolled back here, so the next load-more asks for the page
                        // after it.
                        if (!WithDrawLogsActivity.getLogs(WithDrawLogsActivity.this).isEmpty()) {
                            WithDrawLogsAdapter existingAdapter = WithDrawLogsActivity.getAdapter(
                                    WithDrawLogsActivity.this
                            );
                            if (existingAdapter != null) {
                                existingAdapter.appendItems(WithDrawLogsActivity.getLogs(
                                        WithDrawLogsActivity.this
                                ));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                Intrinsics.c((Object) errorMsg, "errorMsg");
                // A failed first page shows the empty view, which also hides the loading
                // indicator.
                if (WithDrawLogsActivity.getPage(WithDrawLogsActivity.this) == 1) {
                    showEmptyView();
                } else {
                    WithDrawLogsActivity.callHideLoading(WithDrawLogsActivity.this);
                    WithDrawLogsBinding binding = WithDrawLogsActivity.getBinding(WithDrawLogsActivity.this);
                    if (binding == null) {
                        Intrinsics.f("binding");
                        throw null;
                    }
                    binding.refreshLayout.b();
                    // Example: with pages 1 and 2 loaded, load-more raises page to 3; if that
                    // fails, page returns to 2 and the next load-more requests 3 again.
                    WithDrawLogsActivity.this.page--;
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    public final void hideLoading() {
        WithDrawLogsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.f("binding");
            throw null;
        }
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Handler for the close button; it finishes the activity, returning to the screen that
     * launched it.
     */
    public static final void onCloseClicked(WithDrawLogsActivity this$0, View it) {
        Intrinsics.c((Object) this$0, "this$0");
        this$0.finish();
    }

    // Static accessors used by the load callback
    public static final List getLogs(WithDrawLogsActivity activity) {
        return activity.withDrawLogs;
    }

    public static final void setLogs(WithDrawLogsActivity activity, List logs) {
        activity.withDrawLogs = logs;
    }

    public static final int getPage(WithDrawLogsActivity activity) {
        return activity.page;
    }

    public static final WithDrawLogsAdapter getAdapter(WithDrawLogsActivity activity) {
        return activity.adapter;
    }

    public static final WithDrawLogsBinding getBinding(WithDrawLogsActivity activity) {
        return activity.binding;
    }

    public static final void callHideLoading(WithDrawLogsActivity activity) {
        activity.hideLoading();
    }

    public static final void callShowEmptyView(WithDrawLogsActivity activity) {
        activity.showEmptyView();
    }
}
