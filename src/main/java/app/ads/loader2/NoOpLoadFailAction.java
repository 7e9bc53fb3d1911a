/*
 * Supplies a shared one-argument action that discards a load failure message; showNativeAd passes
 * it as onLoadFail. ignoreMessage still throws on null, which the load callbacks avoid by
 * substituting an empty string.
 */
package app.ads.loader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpLoadFailAction extends Lambda<Unit> implements Function1<String, Unit> {
    public static final NoOpLoadFailAction INSTANCE = new NoOpLoadFailAction();

    public NoOpLoadFailAction() {
        super(1);
    }

    @Override
    public Unit invoke(String message) {
        ignoreMessage(message);
        return Unit.INSTANCE;
    }

    public final void ignoreMessage(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
