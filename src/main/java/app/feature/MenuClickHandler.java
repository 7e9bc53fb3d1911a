/*
 * Click handlers that turn taps on menu entries into navigation: sharing through ShareUtils,
 * starting the about-us and cancellation activities, opening the feedback screen, and loading two
 * string-resource URLs into WebViewActivity. Each handler takes the tapped view, rejects null
 * through Intrinsics, and mostly launches from the view's context. The handlers share no state, so
 * they can be called in any order.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lib.feedback.ui.FeedbackActivity;
import com.fenvilor.video.base.WebViewActivity;
import com.fenvilor.video.modules.aboutus.AboutUsActivity;
import com.fenvilor.video.modules.cancellation.CancellationActivity;

import app.core.AppContext;

import app.share.ShareUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickHandler {
    public final void onShareClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        ShareUtils.share(view.getContext());
    }

    public final void onItemClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        view.getId();
    }

    public final void onAboutUsClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        view.getContext().startActivity(new Intent(view.getContext(), AboutUsActivity.class));
    }

    public final void onCancellationClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        view.getContext().startActivity(new Intent(view.getContext(), CancellationActivity.class));
    }

    /**
     * Unlike the other handlers, this one starts the feedback screen with the context from
     * AppContext rather than the view's, so the view is only null-checked here.
     */
    public final void onFeedbackClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        FeedbackActivity.Companion companion = FeedbackActivity.Companion;
        Context context = AppContext.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext()");
        companion.start(context, 33051);
    }

    /**
     * The URL is read from a string resource on each tap, so a changed resource value is picked up
     * without touching this code; the user agreement handler below follows the same pattern.
     */
    public final void onPrivacyPolicyClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        String string = view.getContext().getString(2131755676);
        Intrinsics.checkNotNullExpressionValue(string, "v.context.getString(R.string.policy_url)");
        WebViewActivity.start(view.getContext(), string);
    }

    public final void onUserAgreementClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        String string = view.getContext().getString(2131755046);
        Intrinsics.checkNotNullExpressionValue(string, "v.context.getString(R.string.agreement_url)");
        WebViewActivity.start(view.getContext(), string);
    }
}
