/*
 * Supplies a shared zero-argument action that does nothing. showNativeAd$default uses it as the
 * impression action when mask bit 0x20 is set, as in showReliveAd.
 */
package app.ads.loader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultImpressionAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DefaultImpressionAction INSTANCE = new DefaultImpressionAction();

    public DefaultImpressionAction() {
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
