/*
 * Shows a daily check-in calendar. onCreate starts two server calls, and the loading view gives
 * way to the content only after both have answered; if either fails, the screen closes.
 * applyCheckInInfo turns the task data into one CheckInRecord per day up to the highest reward
 * tier, gives each a state, reorders the list into a five-column snake and refreshes the adapter,
 * which draws each cell and its piece of the connecting progress line. The action button does one
 * of three things: it opens the withdraw page; it asks the server for a chance and plays a reward
 * video; or, while a CheckInCountdownTimer runs, it only repeats its countdown text. canCheckIn,
 * countingDown, remainCount and hasWithdrawable are shared by the click handler, the timer and the
 * data callbacks.
 */
package com.norvolix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvolix.core.ui.R;
import com.norvolix.view.AresCheckInProgressView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.base.android.util.DensityUtils;
import app.ad.loader.RewardAdLoader;
import app.ad.loader.RewardAdService;
import app.ad.slot.AdSlot2;
import reward.dialog.RuleDialog;
import app.reward.task.CheckInRecord;
import app.ui.dialog.BaseActivity;
import app.task.ui.TaskDividerDecoration;
import app.withdraw.TaskHub;
import ares.CloudConfigKey;
import reward.withdraw.RewardLevel;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRequest;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskPromotionBto;
import ares.EventReporter;

@SuppressLint("LongLogTag")
public class AresCheckInRecordActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout contentLayout;
    /**
     * Shared day list: the adapter reads it by position and the divider decoration receives it in
     * onCreate. applyCheckInInfo clears and refills it in place, so both see the new days after
     * notifyDataSetChanged.
     */
    public List<CheckInRecord> checkInItems = new ArrayList<>();
    public FrameLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public TextView toastView;
    public RecyclerView recyclerView;
    public TextView totalTextView;
    public TextView remindTextView;
    public TextView activeTipTextView;
    public TextView moreActiveTextView;
    public TextView actionTextView;
    public ImageView moreActiveImageView;
    public ImageView actionImageView;
    /**
     * Milliseconds until the next chance, as reported by the summary call; a timer is started from
     * it only when a chance remains.
     */
    public long countdownTime;
    public CountDownTimer countDownTimer;
    public boolean infoLoaded;
    public boolean recordLoaded;
    public boolean countingDown;
    public CheckInAdapter adapter;
    public ForegroundColorSpan progressSpan;
    public ForegroundColorSpan redEnvelopeSpan;
    /**
     * Videos watched today, copied from the check-in info; today's cell and the tip text show it
     * against totalCount.
     */
    public int completedCount;
    public int totalCount;
    /**
     * Chances left, as last reported by the server. When this is negative, the action button skips
     * the chance request and goes straight to the video.
     */
    public int remainCount;
    public TaskBto checkInInfo;
    /**
     * Task code sent to both task calls; onCreate replaces this default with the cloud-configured
     * value when one is set.
     */
    public int taskId = 111;
    /**
     * Cleared on each countdown tick and set again by resetActionButton; while it is false, the
     * action button only repeats its own text as a toast.
     */
    public boolean canCheckIn = true;
    public RewardAdLoader rewardAdManager;
    /**
     * Set in onResume so that onPause can report, in milliseconds, how long the page stayed in
     * front.
     */
    public long resumeTime;
    /**
     * Set when today's check-in lands on a reward tier day, and it makes the action button lead to
     * the withdraw page. Nothing in this class sets it back to false.
     */
    public boolean hasWithdrawable;

    @Override
    public void onClick(View view) {
        // Every page-level clickable view shares this listener and is told apart by id; an id not
        // listed here does nothing.
        if (view.getId() == R.id.tv_withdraw) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "check_in_withdraw");
            EventReporter.report("Ares", 67262581, bundle);
            startActivity(new Intent(this, AresWithDrawInfoActivity.class));
        } else if (view.getId() == R.id.tv_more_active) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "check_in_more_active");
            EventReporter.report("Ares", 67262581, bundle);
            // When a task launcher is configured, it takes over; without one, the page just
            // closes.
            if (TaskHub.getConfig() != null) {
                TaskHub.getConfig().setLauncher(this);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.tv_get_active) {
            // Order matters: a withdrawable reward wins over a new check-in, and check-in is
            // offered only when no countdown has disabled it.
            if (hasWithdrawable) {
                startActivity(new Intent(this, AresWithDrawInfoActivity.class));
            } else if (canCheckIn) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "check_in_active");
                EventReporter.report("Ares", 67262581, bundle);
                // A negative count skips the server request and plays the video at once.
                if (remainCount < 0) {
                    showRewardAd();
                } else {
                    // Asks the server for a chance first. Only a submit code of 1 with chances
                    // left starts the cooldown timer and plays the video; any other code shows the
                    // server's own message.
                    TaskApi.fetchTaskByCode(taskId, new TaskCallback() {
                        @Override
                        public void onSuccess(BtoModel model) {
                            TaskPromotionBto taskPromotionBto = (TaskPromotionBto) model;
                            if (taskPromotionBto.getSubmitTaskCode() == 1) {
                                // Stored before the check, so later clicks see the server's count
                                // even when it is zero.
                                remainCount = taskPromotionBto.getRestChance();
                                if (taskPromotionBto.getRestChance() > 0) {
                                    startCountdown(taskPromotionBto.getCountdownTime());
                                    showRewardAd();
                                } else {
                                    showToast("今日次数已达上限");
                                }
                            } else {
                                showToast(taskPromotionBto.getSubmitTaskMessage());
                            }
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            // Any request failure shows the same limit message used when no
                            // chances are left.
                            showToast("今日次数已达上限");
                        }
                    });
                }
            } else {
                // During a countdown the button text holds the remaining time, so the toast
                // repeats it.
                showToast(actionTextView.getText().toString());
            }
        } else if (view.getId() == R.id.tv_rule) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "check_in_top_rule");
            EventReporter.report("Ares", 67262581, bundle);
            new RuleDialog.Builder(this, getString(R.string.ares_check_in_rule_title),
                    getString(R.string.ares_check_in_rule_desc),
                    getString(R.string.ares_known))
                    .build()
                    .show();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_activity_check_in_record);

        // The cloud value must be a plain decimal integer, since Integer.parseInt throws
        // NumberFormatException otherwise; an empty value keeps the default.
        if (!TextUtils.isEmpty(CloudConfigKey.CLOUD_ACTIVE_TASK_ID.getValue())) {
            taskId = Integer.parseInt(CloudConfigKey.CLOUD_ACTIVE_TASK_ID.getValue());
        }

        setupWindow();
        contentLayout = findViewById(R.id.ll_check_in_content);
        loadingLayout = findViewById(R.id.fl_check_in_loading);
        recyclerView = findViewById(R.id.rv_check_in_record);
        totalTextView = findViewById(R.id.tv_total_check_in);
        findViewById(R.id.iv_back).setOnClickListener(this);
        remindTextView = findViewById(R.id.tv_remind_check_in);
        // Placeholder values, shown until the check-in info arrives and applyCheckInInfo rewrites
        // both texts.
        remindTextView.setText(Html.fromHtml(getString(R.string.ares_check_in_remind, 0, "0")));
        findViewById(R.id.tv_withdraw).setOnClickListener(this);
        activeTipTextView = findViewById(R.id.tv_active_tip);
        activeTipTextView.setText(Html.fromHtml(getString(R.string.ares_check_in_active_tip, 0, 0)));
        moreActiveTextView = findViewById(R.id.tv_more_active);
        moreActiveTextView.setOnClickListener(this);
        moreActiveImageView = findViewById(R.id.iv_more_active);
        actionTextView = findViewById(R.id.tv_get_active);
        actionImageView = findViewById(R.id.iv_get_active);
        actionTextView.setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);
        loadingAnimation = findViewById(R.id.lav_check_in_loading);
        // Both spans are created once and reused by every bound cell that highlights today's
        // progress.
        progressSpan = new ForegroundColorSpan(getResources().getColor(R.color.ares_color_9d694a));
        redEnvelopeSpan = new ForegroundColorSpan(getResources().getColor(R.color.ares_color_8439c6));
        rewardAdManager = new RewardAdLoader(this);
        // Five columns match the fixed row width of 5 used by arrangeItems, the adapter padding
        // and the corner logic in onBindViewHolder; changing one means changing all of them.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        TaskDividerDecoration decoration = new TaskDividerDecoration(this, checkInItems);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        // Created while checkInItems is still empty, so the constructor's padding step changes
        // nothing here.
        adapter = new CheckInAdapter(this);
        recyclerView.setAdapter(adapter);
        // Both requests run at once. Each callback sets its own loaded flag and calls
        // showContentIfReady, so whichever answers last reveals the page.
        loadCheckInInfo();
        TaskApi.fetchTaskSummary(taskId, new CheckInDataCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Measured from the last onResume, so each foreground period is reported on its own.
        long duration = System.currentTimeMillis() - resumeTime;
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "check_in_page");
        bundle.putLong("duration_l", duration);
        EventReporter.report("Ares", 67240565, bundle);
    }

    /**
     * Plays the check-in reward video. On dismissal, an info object already marked active today
     * produces a success toast; otherwise the check-in info is requested again so the calendar and
     * button catch up.
     */
    public final void showRewardAd() {
        showToast("");
        rewardAdManager.show(AdSlot2.VIDEO_CHECK_IN_ACTIVE, new RewardAdService.RewardDismissCallback() {
            @Override
            public void onDismissed() {
                // Uses the info from the last load, so this video's result only shows once
                // loadCheckInInfo answers.
                if (checkInInfo != null && checkInInfo.isTodayActive()) {
                    showToast("今日打卡成功");
                } else {
                    SpannableString spannableString = new SpannableString("");
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(AresCheckInRecordActivity.this, R.color.ares_color_ffeb00));
                    spannableString.setSpan(span, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showToast(spannableString);
                    loadCheckInInfo();
                }
            }
        });
    }

    /**
     * Fetches the check-in info and hands it to applyCheckInInfo before marking it loaded. A
     * failure shows a network error toast and closes the page, and this also applies to the reload
     * after a video.
     */
    public final void loadCheckInInfo() {
        WithdrawRequest.submitWithdraw(new TaskCallback() {
            @Override
            public void onSuccess(BtoModel data) {
                TaskBto checkInInfo = (TaskBto) data;
                applyCheckInInfo(checkInInfo);
                infoLoaded = true;
                showContentIfReady();
            }

            @Override
            public void onError(int code, String errorMsg) {
                showToast("网络连接失败，请稍后重试");
                finish();
            }
        });
    }

    /**
     * Rebuilds the day list and the header texts from one info object. The number of days is the
     * login days of the last tier, taken after sorting a copy of the tier list in its natural
     * order. With no tiers, the day list, states and button are left as they were.
     */
    public void applyCheckInInfo(TaskBto checkInInfo) {
        this.checkInInfo = checkInInfo;
        ArrayList<RewardLevel> rewardLevels = new ArrayList<>(checkInInfo.getBriskDailyList());
        Collections.sort(rewardLevels);
        int totalDays = 0;
        if (rewardLevels.size() > 0) {
            totalDays = rewardLevels.get(rewardLevels.size() - 1).getLoginDays();
        }
        int activeDays = checkInInfo.getActiveDays();
        totalCount = checkInInfo.getActiveVideoCount();
        completedCount = checkInInfo.getWatchedVideoCount();
        if (totalDays > 0) {
            checkInItems.clear();
            // Example: active days 3, tiers on days 2 and 7, today active. Day 1 becomes checkIn,
            // day 2 withdraw and day 3 todayCheckIn; days 4 to 6 keep the record's initial state,
            // and day 7 is redEnvelope.
            for (int day = 1; day <= totalDays; day++) {
                CheckInRecord record = new CheckInRecord(day);
                if (containsTier(day, checkInInfo.getBriskDailyList())) {
                    record.state = CheckInRecord.CheckInState.redEnvelope;
                }

                // Only days already reached move to a done state. A tier day keeps its reward look
                // as withdraw, and the current day gets the today variant once today's check-in is
                // done.
                if (day <= activeDays) {
                    if (record.state == CheckInRecord.CheckInState.redEnvelope) {
                        if (day == activeDays && checkInInfo.isTodayActive()) {
                            // Reaching a tier day today is what enables the withdraw path of the
                            // action button.
                            hasWithdrawable = true;
                            record.state = CheckInRecord.CheckInState.todayWithdraw;
                        } else {
                            record.state = CheckInRecord.CheckInState.withdraw;
                        }
                    } else {
                        if (day == activeDays && checkInInfo.isTodayActive()) {
                            record.state = CheckInRecord.CheckInState.todayCheckIn;
                        } else {
                            record.state = CheckInRecord.CheckInState.checkIn;
                        }
                    }
                }
                checkInItems.add(record);
            }

            // While today is still open, the record at index activeDays becomes today's cell; with
            // the list still in day order, that is day activeDays + 1, so day 4 for 3 active days.
            // This must run before arrangeItems reorders the list, and the size check skips it
            // once every day is done.
            if (!checkInInfo.isTodayActive() && activeDays < checkInItems.size()) {
                if (checkInItems.get(activeDays).state == CheckInRecord.CheckInState.redEnvelope) {
                    checkInItems.get(activeDays).state = CheckInRecord.CheckInState.redEnvelope_todayUnCheckIn;
                } else {
                    checkInItems.get(activeDays).state = CheckInRecord.CheckInState.todayUnCheckIn;
                }
            }
            // Reordering runs after all states are set, because the states belong to the records,
            // not to positions.
            arrangeItems(checkInItems);
            // A running countdown owns the action button, so a data refresh leaves its text alone.
            if (!countingDown) {
                resetActionButton();
            }
            adapter.notifyDataSetChanged();
        }

        totalTextView.setText(String.valueOf(checkInInfo.getActiveDays()));
        // Example: with active days 3 and tiers on days 2 and 7, this picks day 7, so the remind
        // text says 4 more days. With active days 7 the same tier counts as reached, and the
        // withdraw text is shown instead.
        RewardLevel nextLevel = pickRewardTier(checkInInfo.getActiveDays(), checkInInfo.getBriskDailyList());
        // The tier level divided by the exchange rate gives the amount; level 30 at rate 100
        // formats to 0.30 with two decimals.
        double value = (nextLevel.getLevel() * 1.0) / checkInInfo.getTask().getExchange().getRate();
        String valueText = new DecimalFormat("0.00").format(value);
        if (nextLevel.getLoginDays() <= checkInInfo.getActiveDays()) {
            String remindText = getString(R.string.ares_check_in_withdraw, checkInInfo.getActiveDays(), valueText);
            remindTextView.setText(Html.fromHtml(remindText));
        } else {
            int days = nextLevel.getLoginDays() - checkInInfo.getActiveDays();
            String remindText = getString(R.string.ares_check_in_remind, days, valueText);
            remindTextView.setText(Html.fromHtml(remindText));
        }

        // Compares watched and required videos. For 1 of 3, the tip reports 1 watched and 2 left;
        // 3 of 3 or more shows the completed text.
        int remaining = totalCount - completedCount;
        if (remaining <= 0) {
            activeTipTextView.setText(R.string.ares_check_in_task_completed);
        } else {
            String tipText = getString(R.string.ares_check_in_active_tip, checkInInfo.getWatchedVideoCount(), remaining);
            activeTipTextView.setText(Html.fromHtml(tipText));
        }
    }

    /**
     * Puts both buttons back into their idle look and re-enables the check-in click. The action
     * button shows withdraw when a reward is waiting, otherwise the get-active look. It is called
     * when a countdown ends, for a countdown under one second, and on a data refresh with no
     * countdown running.
     */
    public final void resetActionButton() {
        // TextView letter spacing exists only from API 21, so the call is guarded by the version
        // check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            moreActiveTextView.setLetterSpacing(0.2F);
        }

        actionTextView.setTextColor(ContextCompat.getColor(this, R.color.ares_color_red));
        moreActiveImageView.setImageResource(R.drawable.ares_check_in_more_active_btn_bg);
        moreActiveTextView.setTextColor(ContextCompat.getColor(this, R.color.ares_color_white));
        if (hasWithdrawable) {
            actionImageView.setImageResource(R.drawable.ares_check_in_withdraw_btn_bg);
            actionTextView.setTextColor(-1);
            actionTextView.setText(R.string.ares_check_in_task_complete_withdraw);
        } else {
            actionImageView.setImageResource(R.drawable.ares_check_in_active_btn_bg);
            actionTextView.setTextColor(ContextCompat.getColor(this, R.color.ares_color_red));
            actionTextView.setText(R.string.ares_check_in_get_active_value);
        }
        canCheckIn = true;
    }

    // Reverses the items of odd rows so the five-column grid reads as a snake path.
    public static void arrangeItems(List<CheckInRecord> list) {
        // Rows are the list size divided by 5, rounded up; remainder is the size of an incomplete
        // last row, or 0 when every row is full.
        int rows = list.size() / 5;
        if (list.size() % 5 != 0) {
            ++rows;
        }

        int remainder = list.size() % 5;

        // Each swap starts from the left half of an odd row, columns 0 and 1, and pairs it with
        // its mirror 4 - column in the same row. The middle column stays put, and the right half
        // never starts a swap, so each pair is swapped once. With 10 items, index 5 swaps with 9
        // and index 6 with 8, so row 1 reads days 10, 9, 8, 7, 6.
        for (int i = 0; i < list.size(); ++i) {
            int row = i / 5;
            CheckInRecord record = list.get(i);
            int column = i % 5;
            int mirrorIndex = 4 - column + row * 5;
            if (remainder == 0) {
                if ((isOddRow(row) && column < 2) && row <= rows - 1) {
                    list.set(i, list.get(mirrorIndex));
                    list.set(mirrorIndex, record);
                }
            } else {
                // With an incomplete last row, full odd rows are mirrored as above, and an odd
                // last row is mirrored only within its remainder cells.
                if (isOddRow(row) && column < 2 && row < rows - 1) {
                    list.set(i, list.get(mirrorIndex));
                    list.set(mirrorIndex, record);
                } else if (isOddRow(row)) {
                    // Example with 8 items: remainder 3, and the last row is row 1. Index 5 has
                    // mirror 3 - 1 - 0 + 5 = 7, so the row reads 8, 7, 6; the middle cell of an
                    // odd remainder stays put.
                    int index = column % remainder;
                    if (index < remainder / 2 && row == rows - 1) {
                        int mirror = remainder - 1 - index + row * 5;
                        list.set(i, list.get(mirror));
                        list.set(mirror, record);
                    }
                }
            }
        }
    }

    public static boolean isOddRow(int row) {
        return row % 2 != 0;
    }

    /**
     * Returns the first tier, in the list's natural order, whose login days are at least
     * activeDays, or the last tier when all are below it. The list passed in is sorted in place,
     * and an empty list makes the final get throw IndexOutOfBoundsException.
     */
    public static RewardLevel pickRewardTier(int activeDays, List<RewardLevel> list) {
        Collections.sort(list);
        for (RewardLevel level : list) {
            if (level.getLoginDays() >= activeDays) {
                return level;
            }
        }
        return list.get(list.size() - 1);
    }

    /**
     * Linear scan for any tier on exactly this day; order does not matter, and an empty list gives
     * false.
     */
    public static boolean containsTier(int day, List<RewardLevel> list) {
        for (RewardLevel level : list) {
            if (level.getLoginDays() == day) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws one cell per entry of the activity's checkInItems field. It reads the field on every
     * call, so a list the activity refills is picked up on the next notifyDataSetChanged.
     */
    public final class CheckInAdapter extends RecyclerView.Adapter<CheckInAdapter.ItemViewHolder> {
        public final LayoutInflater inflater;
        public final int itemWidth;

        public CheckInAdapter(Context context) {
            // An incomplete last row that falls on an odd row gets blank items in front of it.
            if (checkInItems.size() % 5 != 0 && (checkInItems.size() / 5) % 2 != 0) {
                // Example with 8 items: the full first row is copied, 2 blank records are added,
                // then the last three records follow. The short odd row is thus pushed into the
                // right-hand cells, where the snake path enters it.
                ArrayList<CheckInRecord> filled = new ArrayList<>(checkInItems.subList(0, checkInItems.size() - checkInItems.size() % 5));
                for (int i = 0; i < 5 - checkInItems.size() % 5; ++i) {
                    filled.add(new CheckInRecord());
                }
                filled.addAll(checkInItems.subList(checkInItems.size() - checkInItems.size() % 5, checkInItems.size()));
                checkInItems = filled;
            }
            inflater = LayoutInflater.from(context);
            // Cell width takes 120dp off the screen width and splits the rest over five columns;
            // on a 1080px screen at density 3, that is (1080 - 360) / 5 = 144px.
            itemWidth = (int) ((getScreenWidth(AresCheckInRecordActivity.this) - DensityUtils.dpToPx(120.0F)) / 5.0F);
        }

        @Override
        @NonNull
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.ares_item_check_in_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Views are recycled, so every property a state block below can change is reset first;
            // without these resets, a cell could keep the icon, background or flag of another day.
            CheckInRecord record = checkInItems.get(position);
            holder.taskDayText.setText(getString(R.string.ares_check_in_task_day, record.day));
            holder.progressArea.setVisibility(8);
            holder.progressTop.setVisibility(8);
            holder.bridgeView.setVisibility(8);
            holder.withdrawFlag.setVisibility(8);
            holder.taskInfoArea.setBackgroundResource(R.drawable.ares_shape_8_f1f1f1);
            holder.statusText.setBackgroundColor(0);
            holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.center);
            holder.progressTop.setProgressOrientation(AresCheckInProgressView.Orientation.leftToRight);
            holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.uncheckIn);
            holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.center);
            holder.progressArea.setProgressOrientation(AresCheckInProgressView.Orientation.leftToRight);
            holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.uncheckIn);
            RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) holder.bottomSpace.getLayoutParams();
            spaceParams.height = DensityUtils.dpToPx(2.0F);
            holder.bottomSpace.setLayoutParams(spaceParams);
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.taskInfoArea.getLayoutParams();
            infoParams.width = itemWidth;
            // Height is width / 0.8, so a 144px-wide cell is 180px tall.
            infoParams.height = (int) (infoParams.width / 0.8f);
            holder.taskInfoArea.setLayoutParams(infoParams);

            // The first row draws its progress line in the lower progress view with 18dp of extra
            // bottom space; every later row uses the upper one.
            if (position < 5) {
                holder.progressArea.setVisibility(View.VISIBLE);
                holder.progressTop.setVisibility(View.GONE);
                holder.bottomSpace.getLayoutParams().height = DensityUtils.dpToPx(18.0F);
            } else {
                holder.progressArea.setVisibility(View.GONE);
                holder.progressTop.setVisibility(View.VISIBLE);
            }
            // Cell 4 ends the first row and shows the bridge segment, which is recolored and
            // resized when that day is done.
            if (position == 4) {
                holder.bridgeView.setVisibility(View.VISIBLE);
                if (record.state == CheckInRecord.CheckInState.checkIn || record.state == CheckInRecord.CheckInState.withdraw) {
                    holder.bridgeView.setBackgroundColor(ContextCompat.getColor(AresCheckInRecordActivity.this, R.color.ares_color_ffab00));
                    ViewGroup.MarginLayoutParams bridgeParams = (ViewGroup.MarginLayoutParams) holder.bridgeView.getLayoutParams();
                    bridgeParams.width = DensityUtils.dpToPx(8.0F);
                    bridgeParams.rightMargin = DensityUtils.dpToPx(6.0F);
                    holder.bridgeView.setLayoutParams(bridgeParams);
                }
            }

            // Line direction follows the snake: even rows run left to right, odd rows right to
            // left.
            int flag = position / 5;
            if (flag % 2 == 0) {
                holder.progressTop.setProgressOrientation(AresCheckInProgressView.Orientation.leftToRight);
                holder.progressArea.setProgressOrientation(AresCheckInProgressView.Orientation.leftToRight);
            } else {
                holder.progressTop.setProgressOrientation(AresCheckInProgressView.Orientation.rightToLeft);
                holder.progressArea.setProgressOrientation(AresCheckInProgressView.Orientation.rightToLeft);
            }

            // The end cap goes on the last day of the path: the final cell of an even last row, or
            // the first cell of an odd last row, which holds the last day after mirroring. This
            // assumes the item count is a multiple of five.
            if (position >= getItemCount() - 5) {
                if (flag % 2 == 0) {
                    if (position == getItemCount() - 1) {
                        holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.last);
                        holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.last);
                    }
                } else if (position == getItemCount() - 5) {
                    holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.last);
                    holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.last);
                }
            }
            // Row ends get turn pieces. In column 0, positions are multiples of 5, so position
            // parity equals row parity: even rows get the left-bottom turn and odd rows the
            // left-top turn. In column 4, (position + 1) / 5 is the row plus one, so odd rows get
            // the right-bottom turn and even rows the right-top turn.
            int column = position % 5;
            if (column == 0) {
                if (position != 0 && position != getItemCount() - 5) {
                    if (position % 2 == 0) {
                        holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.leftBottomCorner);
                        holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.leftBottomCorner);
                    } else {
                        holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.leftTopCorner);
                        holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.leftTopCorner);
                    }
                } else if (position == 0) {
                    holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.first);
                    holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.first);
                }
            } else if (column == 4) {
                if (position == 4) {
                    holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.rightTopCorner);
                    holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.rightTopCorner);
                } else {
                    if ((position + 1) / 5 % 2 == 0) {
                        holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.rightBottomCorner);
                        holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.rightBottomCorner);
                    } else {
                        holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.rightTopCorner);
                        holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.rightTopCorner);
                    }
                }
            } else {
                holder.progressTop.setProgressCornerPath(AresCheckInProgressView.CornerPath.center);
                holder.progressArea.setProgressCornerPath(AresCheckInProgressView.CornerPath.center);
            }
            // At most one block below matches a record's state. Each block sets the icon, texts
            // and colors, and gives both line views the same progress status, so they agree
            // whichever one is visible.
            if (record.state == CheckInRecord.CheckInState.uncheckIn) {
                holder.statusIcon.setImageResource(R.drawable.ares_uncheck_in);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(getResources().getColor(R.color.ares_color_black_60));
                holder.statusText.setText(R.string.ares_uncheck_in);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_80));
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.uncheckIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.uncheckIn);
            }

            if (record.state == CheckInRecord.CheckInState.checkIn) {
                holder.statusIcon.setImageResource(R.drawable.ares_check_in_completed);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(getResources().getColor(R.color.ares_color_black_60));
                holder.statusText.setText(R.string.ares_already_check_in);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_30));
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.checkIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.checkIn);
            }

            if (record.state == CheckInRecord.CheckInState.todayUnCheckIn) {
                holder.statusIcon.setImageResource(R.drawable.ares_today_uncheck_in);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(getResources().getColor(R.color.ares_color_662803));
                String text = getString(R.string.ares_check_in_progress_value, completedCount, totalCount);
                SpannableString spannableString = new SpannableString(text);
                // Only the last three characters of the progress text get the highlight color.
                spannableString.setSpan(progressSpan, text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.statusText.setText(spannableString);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_80));
                holder.taskInfoArea.setBackgroundResource(R.drawable.ares_shape_8_ffc100);
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.todayUnCheckIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.todayUnCheckIn);
            }

            if (record.state == CheckInRecord.CheckInState.redEnvelope) {
                holder.statusIcon.setImageResource(R.drawable.ares_uncheck_in_red_package);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(getResources().getColor(R.color.ares_color_ff5e47));
                holder.statusText.setText(R.string.ares_check_in_withdraw_prompt);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_80));
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.uncheckIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.uncheckIn);
            }

            if (record.state == CheckInRecord.CheckInState.redEnvelope_todayUnCheckIn) {
                holder.statusIcon.setImageResource(R.drawable.ares_check_in_red_package);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(getResources().getColor(R.color.ares_color_4f0094));
                String text = getString(R.string.ares_check_in_progress_value, completedCount, totalCount);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(redEnvelopeSpan, text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.statusText.setText(spannableString);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_80));
                holder.taskInfoArea.setBackgroundResource(R.drawable.ares_shape_8_ff5fbe_d0b3ff);
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.todayUnCheckIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.todayUnCheckIn);
            }

            if (record.state == CheckInRecord.CheckInState.withdraw) {
                holder.statusIcon.setImageResource(R.drawable.ares_check_in_withdraw);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(getResources().getColor(R.color.ares_color_black_60));
                holder.statusText.setText(R.string.ares_already_check_in);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_30));
                holder.withdrawFlag.setVisibility(View.VISIBLE);
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.checkIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.checkIn);
            }

            // Today's reward day shows the withdraw flag with the today line status and white text
            // on a colored strip, unlike the past-reward style above.
            if (record.state == CheckInRecord.CheckInState.todayWithdraw) {
                holder.statusIcon.setImageResource(R.drawable.ares_check_in_withdraw);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setBackgroundResource(R.color.ares_color_d925d886);
                holder.statusText.setText(R.string.ares_check_in_withdraw_already_prompt);
                holder.statusText.setTextColor(-1);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_30));
                holder.withdrawFlag.setVisibility(View.VISIBLE);
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.todayCheckIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.todayCheckIn);
            }

            if (record.state == CheckInRecord.CheckInState.todayCheckIn) {
                holder.statusIcon.setImageResource(R.drawable.ares_today_check_in_completed);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(-1);
                holder.statusText.setBackgroundResource(R.color.ares_color_d925d886);
                holder.statusText.setText(R.string.ares_today_active);
                holder.taskDayText.setTextColor(getResources().getColor(R.color.ares_color_black_30));
                holder.taskInfoArea.setBackgroundResource(R.drawable.ares_shape_8_ffc100);
                holder.progressTop.setProgressStatus(AresCheckInProgressView.Status.todayCheckIn);
                holder.progressArea.setProgressStatus(AresCheckInProgressView.Status.todayCheckIn);
            }
            // Each bind creates a new listener carrying the record now shown in this cell, so a
            // recycled view reports the current day.
            holder.itemRoot.setOnClickListener(new ItemClickListener(this, record));
        }

        @Override
        public int getItemCount() {
            return checkInItems.size();
        }

        public final class ItemClickListener implements View.OnClickListener {
            public final CheckInAdapter adapter;
            public final CheckInRecord record;

            public ItemClickListener(CheckInAdapter adapter, CheckInRecord record) {
                this.adapter = adapter;
                this.record = record;
            }

            @Override
            public void onClick(View view) {
                // Clicks are ignored until the first info has arrived, since every message below
                // reads from it.
                if (checkInInfo == null) {
                    return;
                }
                if (record.state == CheckInRecord.CheckInState.withdraw) {
                    Toast.makeText(AresCheckInRecordActivity.this, getString(R.string.ares_check_in_withdraw_2, record.day), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(AresCheckInRecordActivity.this, AresWithDrawInfoActivity.class));
                } else {
                    if (record.state == CheckInRecord.CheckInState.redEnvelope_todayUnCheckIn) {
                        // Example: with active days 3 and a tier on day 7, the message reports 3
                        // days done and 4 to go.
                        String promptText = getString(R.string.ares_check_in_not_withdraw, checkInInfo.getActiveDays(), record.day - checkInInfo.getActiveDays());
                        Toast.makeText(AresCheckInRecordActivity.this, promptText, Toast.LENGTH_LONG).show();
                    } else if (record.state == CheckInRecord.CheckInState.redEnvelope) {
                        String promptText = getString(R.string.ares_check_in_not_withdraw, checkInInfo.getActiveDays(), record.day - checkInInfo.getActiveDays());
                        Toast.makeText(AresCheckInRecordActivity.this, promptText, Toast.LENGTH_LONG).show();
                    } else {
                        // Plain days, and any other state, show either the completed message or
                        // how many videos are still missing today.
                        if (checkInInfo.isTodayActive()) {
                            String promptText = getString(R.string.ares_check_in_completed);
                            showToast(promptText);
                        } else {
                            String promptText = getString(R.string.ares_check_in_active_tip2, completedCount, totalCount - completedCount);
                            Toast.makeText(AresCheckInRecordActivity.this, Html.fromHtml(promptText), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final FrameLayout taskInfoArea;
            public final AresCheckInProgressView progressArea;
            public final View bridgeView;
            public final AresCheckInProgressView progressTop;
            public final View itemRoot;
            public final ImageView statusIcon;
            public final ImageView withdrawFlag;
            public final TextView taskDayText;
            public final Space bottomSpace;
            public final TextView statusText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                taskDayText = itemView.findViewById(R.id.tv_task_day);
                statusIcon = itemView.findViewById(R.id.iv_check_in);
                statusText = itemView.findViewById(R.id.tv_check_in_status);
                progressArea = itemView.findViewById(R.id.acip_check_in_progress_area);
                progressTop = itemView.findViewById(R.id.acip_check_in_progress_top);
                bridgeView = itemView.findViewById(R.id.view_check_in_progress_bridge);
                bottomSpace = itemView.findViewById(R.id.space_check_in_bottom);
                taskInfoArea = itemView.findViewById(R.id.fl_task_info);
                withdrawFlag = itemView.findViewById(R.id.iv_check_in_withdraw_flag);
            }
        }
    }

    /**
     * Reads the full pixel width from the default display metrics of the activity's window.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Shows text in a centered custom toast and drops empty text. The TextView is built once and
     * reused, while a new Toast is made on each call.
     */
    public final void showToast(CharSequence text) {
        if (TextUtils.isEmpty(text.toString())) {
            return;
        }
        if (toastView == null) {
            toastView = new TextView(this);
            toastView.setLayoutParams(new WindowManager.LayoutParams(-2, -2));
            toastView.setPadding(DensityUtils.dpToPx(24.0F), DensityUtils.dpToPx(18.0F), DensityUtils.dpToPx(24.0F), DensityUtils.dpToPx(18.0F));
            toastView.setBackground(ContextCompat.getDrawable(this, R.drawable.ares_check_in_toast_bg));
            toastView.setTextSize(2, 15.0F);
            toastView.setTextColor(-1);
        }
        toastView.setText(text);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Handles the task summary: stores the chances left and the countdown, and starts the timer
     * only when both are positive. It then marks the summary loaded for showContentIfReady; a
     * failure closes the page, just like the info request.
     */
    public static final class CheckInDataCallback extends TaskCallback {
        public final AresCheckInRecordActivity activity;

        public CheckInDataCallback(AresCheckInRecordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BtoModel data) {
            TaskBto record = (TaskBto) data;
            activity.remainCount = record.getRestChance();
            activity.countdownTime = record.getCountDownRemindTime();
            if (activity.remainCount > 0 && activity.countdownTime > 0L) {
                activity.startCountdown(activity.countdownTime);
            }
            activity.recordLoaded = true;
            activity.showContentIfReady();
        }

        @Override
        public void onError(int code, String errorMsg) {
            activity.showToast("网络连接失败，请稍后重试");
            activity.finish();
        }
    }

    public void showContentIfReady() {
        // Requires both flags, so the order in which the two requests answer does not matter.
        if (infoLoaded && recordLoaded) {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * Anything under one second counts as finished and restores the idle button at once. Otherwise
     * a running timer is cancelled first, so two timers never update the button, and a new one
     * ticks each second.
     */
    public void startCountdown(long millis) {
        if (millis < 1000L) {
            resetActionButton();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countingDown = false;
            }
            countDownTimer = new CheckInCountdownTimer(this, millis);
            countDownTimer.start();
            countingDown = true;
        }
    }

    /**
     * Called on each tick: switches the action button to its countdown look with the formatted
     * time and disables check-in, while the more-active button takes the look the action button
     * has when idle.
     */
    public void updateCountdownText(long millis) {
        actionTextView.setTextColor(ContextCompat.getColor(this, R.color.ares_color_87542b));
        actionTextView.setText(getString(R.string.ares_check_in_task_countdown, formatTime(millis)));
        actionImageView.setImageResource(R.drawable.ares_check_in_countdown_btn_bg);
        moreActiveTextView.setTextColor(ContextCompat.getColor(this, R.color.ares_color_red));
        moreActiveImageView.setImageResource(R.drawable.ares_check_in_active_btn_bg);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            moreActiveTextView.setLetterSpacing(0.2F);
        }
        canCheckIn = false;
    }

    /**
     * Turns milliseconds into minutes and zero-padded seconds, dropping the remainder. 125000
     * gives 2:05, and 3700000 gives 61:40, since minutes are never split into hours; zero or less
     * gives an empty string.
     */
    private static String formatTime(long millis) {
        String text = "";
        if (millis <= 0L) {
            return text;
        }
        long seconds = millis / 1000L;
        long minutes = seconds / 60L;
        seconds = seconds % 60L;
        text = String.valueOf(minutes) + ":" + (seconds < 10L ? "0" + seconds : String.valueOf(seconds));
        return text;
    }

    /**
     * One-second countdown that drives the action button: each tick shows the time left and keeps
     * countingDown set, and the finish clears it and restores the idle button.
     */
    public static final class CheckInCountdownTimer extends CountDownTimer {
        public final AresCheckInRecordActivity activity;

        public CheckInCountdownTimer(AresCheckInRecordActivity activity, long millis) {
            super(millis, 1000L);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            activity.countingDown = false;
            activity.resetActionButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Also set on each tick, so applyCheckInInfo keeps skipping the button reset while the
            // timer runs.
            activity.countingDown = true;
            activity.updateCountdownText(millisUntilFinished);
        }
    }
}
