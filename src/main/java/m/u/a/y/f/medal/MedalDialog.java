/*
 * Shows a medal pop-up as a BaseTouchLayout that inflates its own layout and fills a medal image,
 * title and description through setters. Taps go to two replaceable Function0 callbacks. The close
 * control removes the view from its parent and then runs onDismiss, which calls onDismissCallback;
 * the agree control calls onClick. Both callbacks start as no-op instances, so they can run before
 * any setter is called. onShow loads an ad into a container from the layout.
 */
package m.u.a.y.f.medal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashMap;

import app.ads.loader2.AdLoader2;
import app.ui.base.BaseTouchLayout;
import app.ui.view.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 奖章弹出框
 *
 */
public final class MedalDialog extends BaseTouchLayout {
    public Function0<Unit> onClick;
    public Function0<Unit> onDismissCallback;
    public TextView titleText;
    public ImageView medalImage;
    public TextView descText;
    public View agreeButton;

    public MedalDialog(Context context) {
        this(context, null);
    }

    public MedalDialog(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflation must come before the findViewById calls, because the children exist only once the
     * layout is attached to this view; the casts assume an ImageView and two TextViews at those
     * ids.
     */
    public MedalDialog(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.onClick = NoOpClick.INSTANCE;
        this.onDismissCallback = NoOpDismiss.INSTANCE;
        new LinkedHashMap<>();

        View.inflate(context, 2131493554, this);

        View findViewById = findViewById(2131296667);
        this.medalImage = (ImageView) findViewById;

        View findViewById2 = findViewById(2131296668);
        this.titleText = (TextView) findViewById2;

        View findViewById3 = findViewById(2131296666);
        this.descText = (TextView) findViewById3;

        findViewById(2131296665).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onCloseClick(MedalDialog.this, v);
            }
        });

        View findViewById4 = findViewById(2131296664);
        this.agreeButton = findViewById4;
        findViewById4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAgreeClick(MedalDialog.this, v);
            }
        });
    }

    /**
     * Removes the dialog and runs the dismiss callback only when the parent is a ViewGroup; with
     * no parent, the tap does nothing.
     */
    public static final void onCloseClick(MedalDialog this$0, View it) {
        ViewParent parent = this$0.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this$0);
            this$0.onDismiss();
        }
    }

    /**
     * The dialog stays attached here; only the onClick callback runs.
     */
    public static final void onAgreeClick(MedalDialog this$0, View it) {
        this$0.onClick.invoke();
    }

    public final void showReliveAd() {
        // No ad is requested when the layout has no view with this id.
        ViewGroup mediationAdLayout = (ViewGroup) findViewById(2131297968);
        if (mediationAdLayout != null) {
            AdLoader2.INSTANCE.showReliveAd(mediationAdLayout);
        }
    }

    public final void setTitleVisible(boolean isVisible) {
        // 8 is View.GONE, so a hidden title takes no layout space.
        this.titleText.setVisibility(isVisible ? 0 : 8);
    }

    public final Function0<Unit> getOnClick() {
        return this.onClick;
    }

    /**
     * onAgreeClick invokes this callback without a null check, so setting null makes the agree tap
     * throw.
     */
    public final void setOnClick(Function0<Unit> aVar) {
        this.onClick = aVar;
    }

    public final Function0<Unit> getOnDismissCallback() {
        return this.onDismissCallback;
    }

    public final void setOnDismissCallback(Function0<Unit> aVar) {
        this.onDismissCallback = aVar;
    }

    public final void setDesc(String desc) {
        this.descText.setText(desc);
    }

    public final void setMedal(String image) {
        ImageLoader.Companion companion = ImageLoader.companion;
        Context context = getContext();
        companion.loadUrlWithLog(context, image, this.medalImage);
    }

    public final void setTitle(String title) {
        // Wraps the title in typographic double quotes, so Gold becomes “Gold”.
        this.titleText.setText("“" + title + "”");
    }

    @Override
    public void onDismiss() {
        this.onDismissCallback.invoke();
    }

    @Override
    public void onShow() {
        showReliveAd();
    }

    private static final class NoOpClick extends Lambda<Unit> implements Function0<Unit> {
        public static final NoOpClick INSTANCE = new NoOpClick();

        public NoOpClick() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invoke_2();
            return Unit.INSTANCE;
        }

        public final void invoke_2() {
        }
    }

    private static final class NoOpDismiss extends Lambda<Unit> implements Function0<Unit> {
        public static final NoOpDismiss INSTANCE = new NoOpDismiss();

        public NoOpDismiss() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invoke_2();
            return Unit.INSTANCE;
        }

        public final void invoke_2() {
        }
    }
}
