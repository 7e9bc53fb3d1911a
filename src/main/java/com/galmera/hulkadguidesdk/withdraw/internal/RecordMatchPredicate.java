/*
 * Predicate matching any Record with the same ad position id as the record given at construction;
 * all other fields are ignored. addRecord uses it to remove the old entry before appending the new
 * one.
 */
package com.galmera.hulkadguidesdk.withdraw.internal;

import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.Record;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 广告Record匹配
 */
public final class RecordMatchPredicate extends Lambda implements Function1 {
    public final Record record;

    public final boolean matches(Record it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it.getAdPositionId(), record.getAdPositionId());
    }


    @Override
    public Object invoke(Object item) {
        return this.matches((Record)item);
    }

    public RecordMatchPredicate(Record record) {
        super(1);
        this.record = record;
    }
}
