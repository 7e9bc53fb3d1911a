/*
 * Wraps a RecyclerView that shows tasks in a three-column grid through a TaskAdapter. The
 * adapter's click listener is set once in the constructor and forwards to itemClickListener. The
 * outer listener can therefore be set or replaced at any time, and taps made before one is set are
 * dropped.
 */
package app.task.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;

import java.util.ArrayList;
import java.util.List;

import app.model.AresTask;
import app.reward.TaskAdapter;

@SuppressLint("ViewConstructor")
public final class TaskListView extends FrameLayout {

    public TaskAdapter adapter;
    public TaskAdapter.OnTaskClickListener itemClickListener;

    public TaskListView(Context context) {
        this(context, (byte) 0);
    }

    public TaskListView(Context context, byte unused) {
        this(context, '\0');
    }

    public TaskListView(Context context, char unused) {
        super(context, null, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.ares_core_task_view, this);
        RecyclerView rv = findViewById(R.id.rv_core_task);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new TaskAdapter(getContext());
        adapter.listener = new TaskAdapter.OnTaskClickListener() {
            @Override
            public final void onTaskClick(View view, AresTask bean, String s) {
                if (itemClickListener != null) {
                    itemClickListener.onTaskClick(view, bean, s);
                }
            }
        };
        rv.setAdapter(adapter);
    }

    public final void setData(@Nullable List<AresTask> list) {
        if (list == null || list.isEmpty()) {
            // Null or empty input becomes a fresh empty list. Otherwise the adapter holds the
            // caller's list itself, so later changes to that list appear after the next refresh.
            this.adapter.tasks = new ArrayList<AresTask>();
        } else {
            this.adapter.tasks = list;
        }
        // Full refresh, because the whole list may have been replaced.
        this.adapter.notifyDataSetChanged();
    }

    public final void setOnItemClickListener(TaskAdapter.OnTaskClickListener onTaskClickListener) {
        this.itemClickListener = onTaskClickListener;
    }
}
