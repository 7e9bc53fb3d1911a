/*
 * Shows withdrawal records, one row each with amount, state, creation time and, for failures, the
 * reason. Each bind converts the stored amount to a decimal value, maps the numeric state code to
 * a label and color, and formats the amount with a string resource.
 */
package app.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;

import java.util.List;

import app.model.WithdrawRecord;

public final class WithdrawRecordAdapter extends RecyclerView.Adapter {

    public List<WithdrawRecord> records;

    public Context context;

    public WithdrawRecordAdapter(Context context, List<WithdrawRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be created before the records
        // arrive.
        if (records == null)
            return 0;
        else
            return records.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ares_item_withdraw_record_layout, parent, false);

        return new WithdrawRecordViewHolder(view);

    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WithdrawRecordViewHolder.
        final WithdrawRecordViewHolder recordHolder = (WithdrawRecordViewHolder) holder;

        WithdrawRecord record = records.get(position);

        // A null record skips binding, so the row keeps whatever the holder showed before.
        if (record != null) {
            // The amount is divided by 100, e.g. 1250 becomes 12.5 before it is formatted.
            final float moneyValue = record.getAmount() / 100f;

            String state;
            int textColor;
            // State 3 is success, 0 is under review and 1 is shown as in progress. Every other
            // code, negative ones included, is shown as failed with the record's reason.
            if (record.getState() == 3) {
                state = context.getString(R.string.ares_withdraw_success);
                textColor = context.getResources().getColor(R.color.ares_withdraw_cash_record_text_color_success);
                // Every branch sets the error text's visibility, because a recycled holder may
                // still show the reason from a failed record.
                recordHolder.errorInfo.setVisibility(View.GONE);
            } else if (record.getState() == 0) {
                state = context.getString(R.string.ares_review);
                textColor = context.getResources().getColor(R.color.ares_color_662222);
                recordHolder.errorInfo.setVisibility(View.GONE);
            } else if (record.getState() == 1) {
                state = "提现中";
                textColor = context.getResources().getColor(R.color.ares_color_662222);
                recordHolder.errorInfo.setVisibility(View.GONE);
            } else {
                state = context.getString(R.string.ares_withdraw_failed);
                textColor = context.getResources().getColor(R.color.ares_withdraw_cash_record_text_color_failed);
                // The reason is filled into a format resource; the lint check on its argument
                // count is suppressed for this method.
                recordHolder.errorInfo.setText(context.getResources().getString(R.string.ares_withdraw_cash_record_failed_info, record.getReason()));
                recordHolder.errorInfo.setVisibility(View.VISIBLE);
            }
            String fmtMoney = context.getResources().getString(R.string.ares_withdraw_cash_record_money_value);
            context.getResources().getString(R.string.ares_withdraw_cash_record_date_time);

            recordHolder.stateText.setTextColor(textColor);
            recordHolder.stateText.setText(state);
            // The money format is expected to take one float argument, the converted amount.
            recordHolder.moneyValue.setText(String.format(fmtMoney, moneyValue));
            recordHolder.dateTime.setText(record.getCreateTime());
        }

    }

    public static final class WithdrawRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView moneyValue;
        public TextView dateTime;
        public TextView errorInfo;
        public TextView stateText;

        public WithdrawRecordViewHolder(View itemView) {
            super(itemView);

            moneyValue = itemView.findViewById(R.id.ares_tv_money_value);
            dateTime = itemView.findViewById(R.id.ares_tv_date_time);
            errorInfo = itemView.findViewById(R.id.ares_tv_error_info);
            stateText = itemView.findViewById(R.id.ares_tv_state);
        }

    }
}
