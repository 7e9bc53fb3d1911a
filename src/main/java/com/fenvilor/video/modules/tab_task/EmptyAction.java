/*
 * A shared do-nothing Function0 whose invoke returns Unit; TaskActivity passes it as one of the
 * callbacks to AdManager.showRewardVideo.
 */
package com.fenvilor.video.modules.tab_task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction instance = new EmptyAction();

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
    }

    public EmptyAction() {
        super(0);
    }
}
