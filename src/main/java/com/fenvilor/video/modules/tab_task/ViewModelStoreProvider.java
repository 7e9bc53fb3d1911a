/*
 * Supplies the activity's ViewModelStore on demand as a Kotlin Function0; TaskActivity pairs it
 * with DefaultViewModelFactoryProvider in ViewModelLazy, so the view model is kept in that
 * activity's store.
 */
package com.fenvilor.video.modules.tab_task;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity activity;

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.activity.getViewModelStore();
        // Throws NullPointerException if the activity returns no store, so ViewModelLazy never
        // receives null.
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
}
