/*
 * A reusable no-argument Kotlin function object whose invoke reports the show event
 * "task_chest_reward_show" through EventReporter; TaskActivity passes its shared instance to
 * AdManager.showRewardVideo.
 */
package com.fenvilor.video.modules.tab_task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import stats.sdk.client.event.api.EventReporter;

public final class ChestRewardShownLogger extends Lambda implements Function0 {
    public static final ChestRewardShownLogger instance = new ChestRewardShownLogger();

    @Override
    public Object invoke() {
        reportShown();
        return Unit.INSTANCE;
    }

    public final void reportShown() {
        EventReporter.INSTANCE.reportShow("task_chest_reward_show");
    }

    public ChestRewardShownLogger() {
        super(0);
    }
}
