/*
 * Builds a dialog whose content is a vertical RecyclerView and starts the record query from the
 * constructor. The adapter begins with an empty list and is filled only when the query succeeds.
 */
package app.ares.ui;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.reward.WithdrawRecordAdapter;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRequest;
import app.withdraw.task.bean.ProductListBto;

/** The withdraw page's record popup: the first page of the withdraw records. */
public class WithdrawRecordDialog extends Dialog {

    public WithdrawRecordDialog(Context context) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        WithdrawRecordAdapter adapter = new WithdrawRecordAdapter(context, new ArrayList<>());
        list.setAdapter(adapter);
        setContentView(list);
        // Asks for page 1 with 10 records per page. The list stays empty until the answer arrives.
        WithdrawRequest.queryWithdraw(1, 10, new TaskCallback<ProductListBto>() {
            @Override
            public void onSuccess(ProductListBto data) {
                // Appends to the adapter's own list in place. notifyDataSetChanged is needed
                // because the RecyclerView is not told of that change otherwise.
                adapter.records.addAll(data.getProducts());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
