/*
 * Supplies a shared zero-argument action that does nothing. showVideoListAd$default uses it for
 * onRewarded when mask bit 2 is set, so reward verification then has no effect.
 */
package app.ads.loader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultRewardAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultRewardAction INSTANCE = new DefaultRewardAction();

    public DefaultRewardAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        /* nop */
    }
}
