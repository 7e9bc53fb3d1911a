/*
 * Supplies a shared zero-argument action that does nothing. showVideoListAd$default uses it for
 * onAdDismissed when mask bit 4 is set.
 */
package app.ads.loader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultDismissAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultDismissAction INSTANCE = new DefaultDismissAction();

    public DefaultDismissAction() {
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
