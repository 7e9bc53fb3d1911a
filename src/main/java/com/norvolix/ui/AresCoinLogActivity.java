/*
 * Shows the first page of the coin log in a RecyclerView built in code. The adapter is attached
 * before the request, and the list is filled when the first 20 entries arrive.
 */
package com.norvolix.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reward.RewardLogAdapter;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.TaskListBto;
import task.request.impl.PageApiImpl;

/** The coin log (/promotion/coin/log): the latest coins earned and spent, from the task centre's coin total. */
public class AresCoinLogActivity extends AppCompatActivity {
    public RewardLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RewardLogAdapter(this, null);
        list.setAdapter(adapter);
        setContentView(list);
        // Requests page 1 with a page size of 20, so at most the 20 most recent entries are shown.
        new PageApiImpl().getCoinLog(1, 20, new TaskCallback<TaskListBto>() {
            @Override
            public void onSuccess(TaskListBto data) {
                // Replaces the adapter's items outright, and notifyDataSetChanged redraws the
                // whole list.
                adapter.items = data.getItems();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
