/*
 * Shows a paged list of withdrawal records that grows as the user pulls to load more. onCreate
 * wires the list to the adapter and requests page 1, and each load-more gesture moves the shared
 * page counter forward before loadPage asks for that page. The request callback reads the page
 * field, not its argument, to decide between replacing the list (first page) and appending to it
 * (later pages). A failed later page moves the counter back, so the next gesture asks for the same
 * page again.
 */
package com.norvolix.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;
import com.norvolix.view.ActivityHeaderView;
import com.norvolix.view.MaskableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.reward.WithdrawRecordAdapter;
import app.ui.dialog.BaseActivity;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRequest;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.ProductListBto;
import app.model.WithdrawRecord;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class AresWithDrawLogsActivity
        extends BaseActivity
        implements ActivityHeaderView.OnHeaderClickListener, OnLoadMoreListener {

    /**
     * Holds only the most recent page returned by the server; it is reassigned on every successful
     * response, and the adapter keeps the accumulated rows in its own records list.
     */
    public List<WithdrawRecord> withdrawLogs = new ArrayList();
    public WithdrawRecordAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    public TextView emptyText;
    public Context context;
    /**
     * Page counter shared by onLoadMore, loadPage and the request callbacks; counting starts at 1.
     */
    public int page = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_activity_withdraw_logs_layout);
        context = this;
        ActivityHeaderView headerView = (ActivityHeaderView) findViewById(R.id.ares_header_view);
        MaskableTextView titleTextView = (MaskableTextView) headerView.findViewById(R.id.ares_tv_back_title);
        titleTextView.setText(R.string.ares_with_draw_log);
        headerView.setOnAresHeaderClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_total_check_in);
        progressBar = (ProgressBar) findViewById(R.id.ares_withdraw_log_pro);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.ares_withdraw_log_refresh);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is off, so the load-more gesture is the only way to request further
        // pages.
        refreshLayout.setEnableRefresh(false);
        adapter = new WithdrawRecordAdapter(context, withdrawLogs);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ares_withdraw_log_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        page = 1;
        loadPage(page);
    }

    public final void loadPage(int p) {
        showProgress();

        // Requests ten records per page. For example, page 1 yields up to 10 rows and page 2
        // appends the next 10.
        WithdrawRequest.queryWithdraw(p, 10, new TaskCallback() {
            @Override
            public void onSuccess(BtoModel model) {
                ProductListBto data = (ProductListBto) model;
                // A null response only hides the spinner and leaves the list as it was.
                progressBar.setVisibility(View.GONE);
                if (data != null) {
                    withdrawLogs = data.getProducts();
                    // Compares the field rather than p, so a load-more that has already
                    // incremented page always takes the append branch.
                    if (page == 1) {
                        if (withdrawLogs.size() > 0) {
                            adapter.records.clear();
                            adapter.records.addAll(withdrawLogs);
                            adapter.notifyDataSetChanged();
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Ends the load-more animation. An empty later page appends nothing.
                        refreshLayout.finishLoadMore();
                        if (withdrawLogs.size() > 0) {
                            adapter.records.addAll(withdrawLogs);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (page == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.finishLoadMore(false);
                    // Rolls the counter back so the next load-more retries the same page. For
                    // example, if page 2 fails, page becomes 1, and the next gesture raises it to
                    // 2 again.
                    page--;
                }
            }
        });
    }


    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    // Load-more callback of the refresh layout: fetches the next page.
    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Increments before loading, so the callbacks see the new page number.
        ++page;
        loadPage(page);
    }
}
