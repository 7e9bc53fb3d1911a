/*
 * Predicate matching a stored Record whose ad position id equals the id given at construction.
 * LocalStorage.removeRecord passes it to Kotlin's removeAll to drop every record for that
 * position.
 */
package com.galmera.hulkadguidesdk.withdraw.internal;

import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.Record;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 广告位Id 匹配
 */
public final class AdPositionPredicate extends Lambda  implements Function1 {
    public final String adPositionId;

    public final boolean matches(Record it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getAdPositionId(), adPositionId);
    }


    @Override
    public Object invoke(Object item) {
        // Casts the argument to Record, so any other type fails with ClassCastException.
        return this.matches((Record)item);
    }

    public AdPositionPredicate(String adPositionId) {
        super(1);
        this.adPositionId = adPositionId;
    }
}
