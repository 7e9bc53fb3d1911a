/*
 * Stateless Kotlin Function0 singleton whose invoke does nothing and returns Unit; INSTANCE lets
 * callers share one object instead of allocating empty lambdas.
 */
package com.fenvilor.video.modules.tab_home.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpHandler extends Lambda implements Function0<Unit> {
    public static final NoOpHandler INSTANCE = new NoOpHandler();

    public NoOpHandler() {
        super(0);
    }

    @Override
    public Unit invoke() {
        invokeBody();
        return Unit.INSTANCE;
    }

    public final void invokeBody() {
    }
}
