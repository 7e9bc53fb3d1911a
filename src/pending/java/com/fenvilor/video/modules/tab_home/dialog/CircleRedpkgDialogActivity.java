/*
 * Runs a red-packet dialog screen: on create it loads a task id and three reward amounts from the
 * server and fills the labels, then waits for one of two buttons. The claim button submits a small
 * claim, or an ad-gated larger one once five small claims have been counted. The ad button plays
 * an ad and then submits the larger claim. The shared taskId, loading and amount fields link the
 * async callbacks, and every submit outcome, ad error or missing task ends in result, which posts
 * a ResultEvent and finishes the activity.
 */
package com.fenvilor.video.modules.tab_home.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import java.util.List;

import lib.base.app.bridge.api.AppSdk;
import lib.base.app.bridge.api.EventReporter;

import module.core.lib.data.RedpkgInfo;
import module.core.lib.data.RedpkgItem;
import module.core.lib.http.Callback;
import module.core.lib.http.model.Response;
import module.core.lib.ui.RewardPopup;
import module.core.lib.ui.Toaster;
import module.video.app.ad.AdManager;
import module.video.app.api.Api;
import module.video.app.api.ClickGuard;
import module.video.app.base.BaseActivity;
import module.video.app.ui.home.ResultBus;
import module.video.app.ui.home.ResultEvent;
import module.video.app.ui.home.ScaleCounter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class CircleRedpkgDialogActivity extends BaseActivity {

    /**
     * -1 means no task is loaded; it stays -1 when the task query fails or returns no data or
     * items, and both buttons then report failure instead of submitting.
     */
    public int taskId;
    /**
     * Set before an ad or submit starts and cleared in every callback, so repeated taps are
     * ignored while a request is in flight.
     */
    public boolean loading;
    /**
     * Filled from the first three items of the task query; they stay 0 when fewer than three items
     * come back.
     */
    public int baseAmount;
    public int moreAmount;
    public int extraAmount;
    public TextView claimText;
    public TextView moreAmountText;
    public TextView randomAmountText;

    public CircleRedpkgDialogActivity() {
        this.taskId = -1;
    }

    // The back key is swallowed so the dialog cannot be dismissed with it
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == 4 ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.INSTANCE.reportPage("Goround_pocket");
        AppSdk.INSTANCE.init(this);
        this.setContentView(2131492896);
        this.moreAmountText = (TextView)this.findViewById(2131296598);
        this.randomAmountText = (TextView)this.findViewById(2131296602);
        View adButton = this.findViewById(2131296600);
        if(adButton != null) {
            adButton.setOnClickListener((View v) -> this.onAdClicked(v));
        }
        this.claimText = (TextView)this.findViewById(2131296599);
        TextView claimButton = this.claimText;
        if(claimButton != null) {
            claimButton.setOnClickListener((View v) -> this.onClaimClicked(v));
        }
        // The request is async, so until it returns taps see taskId -1 and zero amounts; onFailure
        // is empty, so a failed query leaves the layout's own text in place.
        Api.queryTasks("{\"circle\":3}", new Callback<Response>() {
            @Override
            public void onSuccess(Response data) {
                if(data == null) {
                    return;
                }
                RedpkgInfo data2 = data.getData();
                if(data2 == null) {
                    return;
                }
                List items = data2.getItems();
                if(items == null) {
                    return;
                }
                CircleRedpkgDialogActivity.this.taskId = data2.getTaskId();
                // With fewer than three items the task id is still stored but the amounts stay 0,
                // so a claim can succeed while reporting 0.
                if(items.size() >= 3) {
                    CircleRedpkgDialogActivity.this.baseAmount = ((RedpkgItem)items.get(0)).getAmount();
                    CircleRedpkgDialogActivity.this.moreAmount = ((RedpkgItem)items.get(1)).getAmount();
                    CircleRedpkgDialogActivity.this.extraAmount = ((RedpkgItem)items.get(2)).getAmount();
                }
                // IntRange is inclusive, so the figure is any whole number from 4000 to 6000; it
                // is only displayed, never stored or submitted.
                int randomAmount = RangesKt.random(new IntRange(4000, 6000), Random.Default);
                TextView moreText = CircleRedpkgDialogActivity.this.moreAmountText;
                if(moreText != null) {
                    moreText.setText("+" + CircleRedpkgDialogActivity.this.moreAmount);
                }
                TextView randomText = CircleRedpkgDialogActivity.this.randomAmountText;
                if(randomText != null) {
                    randomText.setText("+" + randomAmount);
                }
                SpannableString claimLabel = new SpannableString("只领" + CircleRedpkgDialogActivity.this.baseAmount + "红包");
                // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE; the underline covers the whole label, so
                // with baseAmount 50 every character of the text around 50 is underlined.
                claimLabel.setSpan(new UnderlineSpan(), 0, claimLabel.length(), 17);
                TextView claim = CircleRedpkgDialogActivity.this.claimText;
                if(claim != null) {
                    claim.setText(claimLabel);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private final void onClaimClicked(View view) {
        // The progress toast comes before the taskId check, so an unloaded task shows it and then
        // the failure toast.
        Toaster.show(this, "领取中，请稍等");
        EventReporter.INSTANCE.reportClick("goround_pocket_base");
        // With no task the dialog closes at once with a zero result rather than submitting.
        if(this.taskId == -1) {
            Toaster.show(this, "上报任务失败");
            this.result(0, 0);
            return;
        }
        this.requestBonus();
    }

    private final void onAdClicked(View view) {
        // The frequency guard runs before the click is reported, so throttled taps are not
        // counted; the loading check comes after, so taps during a request are still reported.
        if(ClickGuard.INSTANCE.isTooFrequent()) {
            return;
        }
        EventReporter.INSTANCE.reportClick("goround_pocket_all");
        if(this.loading) {
            return;
        }
        Toaster.show(this, "加载中");
        this.loading = true;
        // The mask 2 makes show$default use the default for the second argument
        AdManager.show$default(AdManager.INSTANCE, NoOpAction.INSTANCE, null, new Function0() {
            @Override
            public Object invoke() {
                this.invokeBody();
                return Unit.INSTANCE;
            }

            public final void invokeBody() {
                // taskId is checked only after the ad, so an ad can play even when the submit is
                // then skipped.
                if(CircleRedpkgDialogActivity.this.taskId == -1) {
                    CircleRedpkgDialogActivity.this.loading = false;
                    Toaster.show(CircleRedpkgDialogActivity.this, "上报任务失败");
                    CircleRedpkgDialogActivity.this.result(0, 0);
                    return;
                }
                Api.submitTask(CircleRedpkgDialogActivity.this.taskId, "{\"scale\":\"more\"}", new Callback<Response>() {
                    @Override
                    public void onSuccess(Response data) {
                        CircleRedpkgDialogActivity.this.loading = false;
                        if(data != null) {
                            RewardPopup.show(CircleRedpkgDialogActivity.this, data.getNotice().getText());
                        }
                        AdManager.INSTANCE.close();
                        // Success reports moreAmount as the amount and extraAmount as the extra;
                        // items of 10, 30 and 5 give result(30, 5).
                        CircleRedpkgDialogActivity.this.result(CircleRedpkgDialogActivity.this.moreAmount, CircleRedpkgDialogActivity.this.extraAmount);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        CircleRedpkgDialogActivity.this.loading = false;
                        Toaster.show(CircleRedpkgDialogActivity.this, msg == null ? "发生错误" : msg);
                        CircleRedpkgDialogActivity.this.result(0, 0);
                    }
                });
            }
        }, new Function1() {
            @Override
            public Object invoke(Object error) {
                this.invoke(((String)error));
                return Unit.INSTANCE;
            }

            // Any ad error clears loading and closes the dialog with a zero result; the error text
            // itself is not shown.
            public final void invoke(String it) {
                CircleRedpkgDialogActivity.this.loading = false;
                Toaster.show(CircleRedpkgDialogActivity.this, "广告视频播放失败");
                CircleRedpkgDialogActivity.this.result(0, 0);
            }
        }, 2, null);
    }

    /**
     * Precondition: taskId is set, as onClaimClicked ensures; neither branch checks it again.
     * Guard or loading rejections return silently and leave the dialog open.
     */
    public final void requestBonus() {
        if(ClickGuard.INSTANCE.isTooFrequent()) {
            return;
        }
        if(this.loading) {
            return;
        }
        this.loading = true;
        // The count of small claims is read and written through static calls rather than held by
        // this activity; with count 4 this claim takes the small path and raises it to 5, so the
        // next claim takes the ad path.
        int count = ScaleCounter.getCount();
        // After five small claims the next one goes through an ad for the larger reward
        if(count >= 5) {
            Toaster.show(this, "加载中");
            AdManager.show$default(AdManager.INSTANCE, NoOpAction.INSTANCE, null, new Function0() {
                @Override
                public Object invoke() {
                    this.invokeBody();
                    return Unit.INSTANCE;
                }

                public final void invokeBody() {
                    // The counter resets as soon as the ad path runs, before the submit, so a
                    // failed submit still starts a new run of five; an ad error leaves it
                    // unchanged, so the next claim tries the ad again.
                    ScaleCounter.setCount(0);
                    Api.submitTask(CircleRedpkgDialogActivity.this.taskId, "{\"scale\":\"more\"}", new Callback<Response>() {
                        @Override
                        public void onSuccess(Response data) {
                            CircleRedpkgDialogActivity.this.loading = false;
                            if(data != null) {
                                RewardPopup.show(CircleRedpkgDialogActivity.this, data.getNotice().getText());
                            }
                            CircleRedpkgDialogActivity.this.result(CircleRedpkgDialogActivity.this.moreAmount, CircleRedpkgDialogActivity.this.extraAmount);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            CircleRedpkgDialogActivity.this.loading = false;
                            Toaster.show(CircleRedpkgDialogActivity.this, msg == null ? "发生错误" : msg);
                            CircleRedpkgDialogActivity.this.result(0, 0);
                        }
                    });
                }
            }, new Function1() {
                @Override
                public Object invoke(Object error) {
                    this.invoke(((String)error));
                    return Unit.INSTANCE;
                }

                public final void invoke(String it) {
                    CircleRedpkgDialogActivity.this.loading = false;
                    Toaster.show(CircleRedpkgDialogActivity.this, "广告视频播放失败");
                    CircleRedpkgDialogActivity.this.result(0, 0);
                }
            }, 2, null);
            return;
        }
        // The small path needs no ad, and only its success raises the counter, so a failed small
        // claim does not count toward the five.
        Api.submitTask(this.taskId, "{\"scale\":\"little\"}", new Callback<Response>() {
            @Override
            public void onSuccess(Response data) {
                if(data != null) {
                    RewardPopup.show(CircleRedpkgDialogActivity.this, data.getNotice().getText());
                }
                CircleRedpkgDialogActivity.this.loading = false;
                ScaleCounter.setCount(ScaleCounter.getCount() + 1);
                // Small claims report baseAmount with no extra.
                CircleRedpkgDialogActivity.this.result(CircleRedpkgDialogActivity.this.baseAmount, 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                CircleRedpkgDialogActivity.this.loading = false;
                Toaster.show(CircleRedpkgDialogActivity.this, msg == null ? "发生错误" : msg);
                CircleRedpkgDialogActivity.this.result(0, 0);
            }
        });
    }

    @UiThread
    public final void result(int amount, int extra) {
        // Every failure passes 0, 0, so listeners cannot tell a failure from a successful claim
        // whose amounts are 0.
        ResultEvent resultEvent = new ResultEvent();
        resultEvent.amount = amount;
        resultEvent.extra = extra;
        ResultBus.getInstance().post(resultEvent);
        this.finish();
    }
}
