/*
 * Builds a full-screen splash ad view from a layout that holds the main image, a skip label and an
 * optional action text. At construction it decides which child takes ad clicks, based on the
 * offer's openActionText. It also exposes setters so the host can drive the skip label.
 */
package org.lorvaria.ssplib;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SplashAdView extends FrameLayout {

    public final static String TAG = "SplashAdView";
    public final static boolean DEBUG = false;
    public Context mContext;

    public SspAdOffer mSspAdOffer;
    public ImageView ivMain;
    public TextView tvSkip;
    public TextView mOpenClickTextView;
    public View clickResponseView;

    public SplashAdView(@NonNull Context context, @NonNull SspAdOffer sspAdOffer) {
        super(context);
        mContext = context;
        mSspAdOffer = sspAdOffer;
        init();
    }

    /**
     * 初始化view
     */
    private void init() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View root = FrameLayout.inflate(mContext, R.layout.layout_splash_view, this);
        ivMain = (ImageView) root.findViewById(R.id.iv_main);
        tvSkip = (TextView) root.findViewById(R.id.tv_skip);
        mOpenClickTextView = (TextView) root.findViewById(R.id.click_compliance_text);
        //获取广告offer
        if (mSspAdOffer == null || TextUtils.isEmpty(mSspAdOffer.openActionText)) {
            // With no offer or empty action text, the whole splash view takes clicks and the
            // action text is hidden.
            clickResponseView = this;
            mOpenClickTextView.setVisibility(View.GONE);
        } else {
            // When action text is present, only the text view is returned for click handling, and
            // it shows the offer's text.
            clickResponseView = mOpenClickTextView;
            mOpenClickTextView.setText(mSspAdOffer.openActionText);
            mOpenClickTextView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 获取可以触发广告点击的区域
     * @return Clickable view
     */
    public View getClickResponseView() {
        // Set once in init and never null afterwards: it is either this view or the action text
        // view.
        return clickResponseView;
    }

    /**
     * 设置skip监听
     *
     * @param listener 监听器
     */
    public void setSkipListener(View.OnClickListener listener) {
        tvSkip.setOnClickListener(listener);
    }

    /**
     * 设置skip文案
     *
     * @param text 文案
     */
    public void setSkipText(String text) {
        tvSkip.setText(text);
    }

    /**
     * 设置skip可见状态
     *
     * @param visibility 可见性
     */
    public void setSkipVisibility(int visibility) {
        // Any value other than VISIBLE, GONE or INVISIBLE is ignored, leaving the current
        // visibility unchanged.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
            tvSkip.setVisibility(visibility);
        }
    }
}
