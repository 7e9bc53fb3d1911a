/*
 * Stateless Kotlin Function0 singleton whose invoke does nothing and returns Unit, passed as the
 * first callback to AdManager where no action is wanted.
 */
package com.fenvilor.video.modules.tab_home.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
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
