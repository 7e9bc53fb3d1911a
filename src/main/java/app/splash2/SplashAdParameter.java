/*
 * Bundles the ad container view with the show, click, dismiss and fail callbacks into one
 * immutable value that SplashViewModel keeps while a splash request runs. The constructor checks
 * every field for null and no field is reassigned, and equals, hashCode and toString all use the
 * same five fields.
 */
package app.splash2;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SplashAdParameter {
    public final ViewGroup containerView;
    public final Function0<Unit> onAdShow;
    public final Function0<Unit> onAdClick;
    public final Function0<Unit> onAdDismiss;
    public final Function1<String, Unit> onAdFail;

    public SplashAdParameter(ViewGroup containerView, Function0<Unit> onAdShow, 
                           Function0<Unit> onAdClick, Function0<Unit> onAdDismiss, 
                           Function1<? super String, Unit> onAdFail) {
        Intrinsics.checkNotNullParameter(containerView, "containerView");
        Intrinsics.checkNotNullParameter(onAdShow, "onAdShow");
        Intrinsics.checkNotNullParameter(onAdClick, "onAdClick");
        Intrinsics.checkNotNullParameter(onAdDismiss, "onAdDismiss");
        Intrinsics.checkNotNullParameter(onAdFail, "onAdFail");
        this.containerView = containerView;
        this.onAdShow = onAdShow;
        this.onAdClick = onAdClick;
        this.onAdDismiss = onAdDismiss;
        // The parameter accepts a function over any supertype of String; it is stored as a
        // function of String, which such a function can always take.
        this.onAdFail = (Function1<String, Unit>) onAdFail;
    }

    public final ViewGroup getContainerView() {
        return this.containerView;
    }

    public final Function0<Unit> getOnAdShow() {
        return this.onAdShow;
    }

    public final Function0<Unit> getOnAdClick() {
        return this.onAdClick;
    }

    public final Function0<Unit> getOnAdDismiss() {
        return this.onAdDismiss;
    }

    public final Function1<String, Unit> getOnAdFail() {
        return this.onAdFail;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SplashAdParameter)) return false;
        SplashAdParameter other = (SplashAdParameter) obj;
        // Two parameters are equal only when all five fields are equal by their own equals,
        // checked in declaration order, with the first mismatch returning false.
        if (!Intrinsics.areEqual(this.containerView, other.containerView)) return false;
        if (!Intrinsics.areEqual(this.onAdShow, other.onAdShow)) return false;
        if (!Intrinsics.areEqual(this.onAdClick, other.onAdClick)) return false;
        if (!Intrinsics.areEqual(this.onAdDismiss, other.onAdDismiss)) return false;
        if (!Intrinsics.areEqual(this.onAdFail, other.onAdFail)) return false;
        return true;
    }

    public int hashCode() {
        // Folds field hashes in declaration order with multiplier 31: with field hashes 1, 2, 3,
        // 4, 5 the steps give 33, 1026, 31810 and then 986115, and larger values wrap on int
        // overflow. The constructor's null checks mean no field is null here.
        int result = this.containerView.hashCode();
        result = 31 * result + this.onAdShow.hashCode();
        result = 31 * result + this.onAdClick.hashCode();
        result = 31 * result + this.onAdDismiss.hashCode();
        result = 31 * result + this.onAdFail.hashCode();
        return result;
    }

    public String toString() {
        return "SplashAdParameter(containerView=" + this.containerView +
               ", onAdShow=" + this.onAdShow +
               ", onAdClick=" + this.onAdClick +
               ", onAdDismiss=" + this.onAdDismiss +
               ", onAdFail=" + this.onAdFail + ")";
    }
}
