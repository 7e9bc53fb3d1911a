/*
 * Inflates a reward layout into a FrameLayout and forwards two taps to one listener: one on the
 * close area and one on the end cover image. The host sets that listener and passes a URL that
 * Glide loads into the same cover image. Taps that arrive before a listener is set are dropped.
 */
package org.lorvaria.ssplib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardImageView extends FrameLayout {

    public interface IRewardImageListener {

        void onAdPageClose();

        void onAdImageClicked();
    }

    public final Context mContext;

    public IRewardImageListener mIRewardImageListener;

    /**
     * The mask bits choose the defaults: bit 2 replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0. So the one-argument constructor's mask 6 drops both, while mask 4 keeps
     * attrs and zeroes only the style.
     */
    public RewardImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public RewardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Must be stored before initView runs, because initView inflates the layout with mContext.
        this.mContext = context;

        initView();
    }

    private void initView() {
        FrameLayout.inflate(mContext, R.layout.reward_image_view, this);

        ((FrameLayout) findViewById(R.id.interstitial_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Read into a local and null-checked on every tap, because the listener is
                // optional and can be replaced at any time.
                IRewardImageListener listener = mIRewardImageListener;
                if (listener != null) {
                    listener.onAdPageClose();
                }
            }
        });

        ((ImageView) findViewById(R.id.video_cover_end)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                IRewardImageListener listener = mIRewardImageListener;
                if (listener != null) {
                    listener.onAdImageClicked();
                }
            }
        });
    }

    public final void setIRewardImageListener(IRewardImageListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.mIRewardImageListener = listener;
    }

    /**
     * Loads into the same view that reports onAdImageClicked, so the cover shown is the one the
     * user taps.
     */
    public final void setVideoEndCover(String endCoverUrl) {
        Intrinsics.checkParameterIsNotNull(endCoverUrl, "endCoverUrl");
        Glide.with(mContext).load(endCoverUrl).into((ImageView) findViewById(R.id.video_cover_end));
    }

    public RewardImageView(Context context) {
        this(context, null, 0, 6, null);
    }

    public RewardImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
