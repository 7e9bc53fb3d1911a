/*
 * Shows a list of coin log entries in a RecyclerView, one row per entry, binding amount,
 * direction, time and reason into the four text views that the nested holder looks up once when
 * the row is created. The entry's op code picks a reward or an expenditure look, and
 * getDefaultFormatTime turns the entry's update time into a relative day label or a month-day
 * stamp. The list is held by reference as given and may be null, which shows as an empty list.
 */
package app.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.ads.DateUtils;
import app.model.CoinLog;

public final class RewardLogAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed in, so changes made through it show only after the owner
     * notifies the adapter.
     */
    public List<CoinLog> items;
    public Context context;

    public RewardLogAdapter(Context context, List<CoinLog> mRewardLogList) {
        this.context = context;
        this.items = mRewardLogList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind from it.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ares_item_reward_log_layout, parent, false);
        return new RewardLogViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RewardLogViewHolder viewHolder = (RewardLogViewHolder) holder;
        CoinLog rlBean = items.get(position);
        // A null entry is skipped and nothing in the row is set.
        if (rlBean != null) {
            String score = String.valueOf(rlBean.getAmount());
            int sum = rlBean.getOp();
            // The update time is multiplied by 1000 into milliseconds before formatting, so 1500
            // becomes 1500000.
            long time = rlBean.getUpdateTime() * 1000L;
            String title = rlBean.getReason();

            viewHolder.scoreText.setText(score);
            int resId;
            String sumStr;
            String sign = "";
            // Op code 1 is income, with a red badge, the reward label and a plus sign, so an
            // amount of 20 reads "+20". Every other op code, including 0 or negative values, is an
            // expenditure with a blue badge and no sign added.
            if (sum == 1) {
                resId = R.drawable.ares_reward_circular_red;
                sumStr = context.getString(R.string.ares_reward);
                sign = "+";
            } else {
                resId = R.drawable.ares_reward_circular_blue;
                sumStr = context.getString(R.string.ares_expenditure);
            }

            viewHolder.sumText.setBackgroundResource(resId);
            viewHolder.sumText.setText(sumStr);

            viewHolder.scoreText.setText(sign + score);
            viewHolder.timeText.setText(getDefaultFormatTime(time));

            // Both branches set visibility because holders are reused, so a row hidden for an
            // empty reason must be shown again when it is rebound with one.
            if (!TextUtils.isEmpty(title)) {
                viewHolder.descText.setText(title);
                viewHolder.descText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Picks one of three labels. When DateUtils.formatDate gives the same string for now and for
     * the entry, it uses the today prefix plus the time of day. When the entry falls on the
     * calendar day before today, it uses the yesterday prefix plus the time. Otherwise it uses a
     * plain month-day and time stamp.
     */
    private String getDefaultFormatTime(long time) {
        String todayStr = DateUtils.formatDate(System.currentTimeMillis());
        String timeStr = DateUtils.formatDate(time);


        if (!TextUtils.isEmpty(todayStr)) {
            if (!TextUtils.isEmpty(timeStr)) {

                if (todayStr.equals(timeStr)) {
                    return "今天" + DateUtils.formatTime(time);
                }
            }
        }
        // Yesterday is found by taking now, clearing the time-of-day fields to reach today's
        // midnight and stepping back one day. The entry is reduced to its own midnight the same
        // way, so the two values are equal only for a time on that day.
        Calendar cal = Calendar.getInstance();
        DateUtils.clearCalendarFields(cal, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        cal.add(Calendar.DATE, -1);
        long yesterday = cal.getTimeInMillis();

        cal.setTimeInMillis(time);
        DateUtils.clearCalendarFields(cal, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);
        if (yesterday == cal.getTimeInMillis()) {
            return "昨天" + DateUtils.formatTime(time);
        }

        Date date = new Date(time);
        // Built on each call with the default locale and time zone. Entries older than yesterday,
        // and any entry dated after today, end up here.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(date);
    }


    public static final class RewardLogViewHolder extends RecyclerView.ViewHolder {

        public TextView sumText;
        public TextView scoreText;
        public TextView descText;
        public TextView timeText;

        public RewardLogViewHolder(@NonNull View itemView) {
            super(itemView);

            sumText = itemView.findViewById(R.id.ares_sum_tv);
            scoreText = itemView.findViewById(R.id.ares_score_num);
            descText = itemView.findViewById(R.id.ares_title_desc);
            timeText = itemView.findViewById(R.id.ares_time_num);
        }
    }

}
