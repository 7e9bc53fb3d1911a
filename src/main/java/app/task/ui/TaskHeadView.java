/*
 * Header for the task screen: it inflates a layout with avatar, name, description, coin totals, a
 * sign-in view and a cheat-risk notice, and it handles taps on them. Callers fill it through
 * setUserInfo, setUserPanel and setSignData. The coin views and the cheat notice only respond to
 * taps after setUserPanel or setUserInfo has attached this view as their click listener. A tap
 * either opens an activity, reports an event, or goes to the OnCoinClickListener. Sign results
 * from the sign view go to the OnSignResultListener, and both listeners are checked for null
 * before use.
 */
package app.task.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norvolix.core.ui.R;
import com.norvolix.ui.AresCoinLogActivity;
import com.norvolix.ui.AresWithDrawInfoActivity;
import com.norvolix.view.AresTaskSignView;
import com.norvolix.view.CircleImageView;

import java.util.List;
import java.util.Locale;

import app.ads.DoubleParser;
import app.ads.EventTracker;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskPromotionBto;
import app.model.PanelItem;
import app.model.PanelsInfo;
import app.model.PayloadInfo;
import ares.LoginSession;
import app.device.DeviceInfo;

/**
 * 任务大厅中的头部布局
 */
@SuppressLint("ViewConstructor")
public final class TaskHeadView extends FrameLayout implements View.OnClickListener, AresTaskSignView.SignSuccessListener {

    public TextView nameView;
    public TextView descView;
    public TextView coinToMoneyView;
    public TextView coinTotalView;
    public AresTaskSignView signView;
    public View cheatAccountView;

    public TaskHeadView(Context context) {
        // All three constructors funnel into the char variant, which does the actual setup; the
        // extra parameters carry no value.
        this(context, (byte) 0);
    }

    public TaskHeadView(Context context, byte unused) {
        this(context, '\0');
    }

    public TaskHeadView(Context context, char unused) {
        super(context, null, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.ares_task_head, this);
        CircleImageView imageView = findViewById(R.id.iv_user_avatar);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        nameView = findViewById(R.id.tv_user_name);
        descView = findViewById(R.id.tv_user_desc);
        TextView tv_withdraw_cash = findViewById(R.id.tv_withdraw_cash);
        final String withdrawDesc = getContext().getString(R.string.ares_go_withdraw);
        // The withdraw button is shown only when its label resource is non-empty; INVISIBLE rather
        // than GONE keeps its space in the layout.
        if (!TextUtils.isEmpty(withdrawDesc)) {
            tv_withdraw_cash.setVisibility(VISIBLE);
            tv_withdraw_cash.setText(withdrawDesc);
            tv_withdraw_cash.setOnClickListener(this);
        } else {
            tv_withdraw_cash.setVisibility(INVISIBLE);
        }
        coinTotalView = findViewById(R.id.tv_coin_total);
        coinToMoneyView = findViewById(R.id.tv_coin_to_money);
        signView = findViewById(R.id.ares_sign_view);
        cheatAccountView = findViewById(R.id.ll_cheat_account);

        if (signView != null) {
            // Registers this view so that sign results reach onSignSuccess and onDoubleSuccess
            // below.
            signView.setOnDoSignSuccessListener(this);
        }

    }

    /**
     * Receives taps on the coin total when no money amount is shown, and taps on the cheat-risk
     * notice.
     */
    public OnCoinClickListener coinClickListener;

    public final void setOnClickCoinListener(OnCoinClickListener coinClickListener) {
        this.coinClickListener = coinClickListener;
    }

    @Override
    public final void onClick(View view) {
        // The network check comes before anything else, so with no connection every tap only shows
        // the retry toast.
        boolean hasNetworkConnect = DeviceInfo.isNetworkAvailable(getContext());
        if (hasNetworkConnect) {
            if (view.getId() == R.id.iv_user_avatar) {
                EventTracker.reportLogin();
            } else if (view.getId() == R.id.tv_withdraw_cash) {
                getContext().startActivity(new Intent(getContext(), AresWithDrawInfoActivity.class));
                EventTracker.reportWithdrawalIcon();
            } else if (view.getId() == R.id.tv_coin_to_money) {
                getContext().startActivity(new Intent(getContext(), AresCoinLogActivity.class));
            } else if (view.getId() == R.id.tv_coin_total) {
                // When the converted amount is visible, the tap opens the coin log; when
                // setUserPanel has hidden it, the tap goes to the listener instead.
                if (coinToMoneyView.isShown()) {
                    getContext().startActivity(new Intent(getContext(), AresCoinLogActivity.class));
                } else {
                    if (coinClickListener != null) {
                        coinClickListener.onCoinClick();
                    }
                }
            } else if (view.getId() == R.id.ll_cheat_account) {
                if (coinClickListener != null) {
                    coinClickListener.onCheatAccountClick();
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.ares_common_error_network_retry, Toast.LENGTH_LONG).show();
        }
    }

    public final void setSignData(TaskBto taskBto) {
        signView.setData(taskBto);
    }

    public final void setWindowIsShow(boolean show) {
        signView.setWindowIsShow(show);
    }

    public final void setUserInfo(PayloadInfo payloadInfo) {
        LoginSession userInfo = new LoginSession();

        // The session's user id takes precedence as the displayed name. The payload key is used
        // only when the id is empty, and if both are empty the name keeps its current text.
        String aresName = userInfo.getUserId();
        if (!TextUtils.isEmpty(aresName)) {
            nameView.setText(aresName);
        } else {
            String nickName = payloadInfo.getKey();
            if (!TextUtils.isEmpty(nickName)) {
                nameView.setText(nickName);
            }
        }

        // Uses INVISIBLE rather than GONE, so the header layout does not shift between risky and
        // normal accounts.
        cheatAccountView.setVisibility(userInfo.hasCheatingRisk() ? VISIBLE : INVISIBLE);
        cheatAccountView.setOnClickListener(this);

        String userMsg = payloadInfo.getLabel();
        if (!TextUtils.isEmpty(userMsg)) {
            descView.setText(userMsg);
        } else {
            // Falls back to a default description string when the payload label is empty.
            descView.setText(R.string.ares_user_desc);
        }
    }

    @Override
    public final void onSignSuccess(TaskPromotionBto rewardBean) {
        if (onSignResultListener != null) {
            onSignResultListener.onSignSuccess(rewardBean);
        }
    }

    @Override
    public final void onDoubleSuccess(TaskPromotionBto rewardBean) {
        if (onSignResultListener != null) {
            onSignResultListener.onSignFail(rewardBean);
        }
    }

    public final void setUserPanel(@Nullable PanelsInfo panels) {
        if (panels == null) {
            return;
        }
        final List<PanelItem> panelItems = panels.getPanels();
        if (panelItems == null || panelItems.isEmpty()) {
            return;
        }
        // Only the first panel is used: its value string is shown as the coin total and is also
        // converted to a money amount.
        final PanelItem panelItem = panelItems.get(0);
        String unit = panelItem.getValue();
        String value = formatAmount(unit);
        if (TextUtils.isEmpty(value)) {
            coinToMoneyView.setVisibility(GONE);
            coinTotalView.setText(R.string.ares_common_error_network_retry);
        } else {
            coinToMoneyView.setText(value);
            coinTotalView.setText(panelItem.getValue());
        }
        coinTotalView.setOnClickListener(this);
        coinToMoneyView.setOnClickListener(this);
    }

    public static String formatAmount(String value) {
        String defaultValue = "约0.00元";

        double minCoin = 0.0D;
        try {
            // DoubleParser supplies 0.0 when parsing fails, so unparsable and non-positive values
            // both give the default text.
            minCoin = (Double) DoubleParser.parseDouble(value).or(Double.valueOf(minCoin));
            if (minCoin <= 0) {
                return defaultValue;
            } else {
                // Divides by 10000 and rounds to two decimals in the device locale; for example,
                // "12345" becomes "约1.23元". The string is parsed a second time here, and any
                // exception falls back to the default text.
                return "约" + String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value) / 10000.0) + "元";
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Receives sign results passed on from the sign view.
     */
    public OnSignResultListener onSignResultListener;

    public final void setOnDoSignSuccessListener(OnSignResultListener callback) {
        this.onSignResultListener = callback;
    }

    public interface OnCoinClickListener {

        void onCoinClick();

        void onCheatAccountClick();

    }

    public interface OnSignResultListener {

        void onSignSuccess(TaskPromotionBto rewardBean);

        void onSignFail(TaskPromotionBto rewardBean);

    }
}
