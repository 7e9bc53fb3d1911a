/*
 * Provides the same discarding action as NoOpLoadFailAction. showVideoListAd$default uses it for
 * onLoadFail when mask bit 8 is set, and a null message still throws in ignoreMessage.
 */
package app.ads.loader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpMessageAction extends Lambda<Unit> implements Function1<String, Unit> {
    public static final NoOpMessageAction INSTANCE = new NoOpMessageAction();

    public NoOpMessageAction() {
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
