/*
 * Looks up the settings layout's views once by id and keeps them as fields. setClickHandler wires
 * only the six menu rows, leaving back, logout, the head portrait and the switch without listeners
 * here.
 */
package app.video.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilor.video.R;
import app.feature.MenuClickHandler;
import com.kyleduo.switchbutton.SwitchButton;

/** Binding of layout settings (the me page), in the form data binding's generator gives it. */
public final class SettingsBinding {
    public final View root;
    public final View btnBack;
    public final TextView tvTitle;
    public final View clHeadPortrait;
    public final ImageView ivHeadPortrait;
    public final TextView tvNickname;
    public final TextView tvUserId;
    public final SwitchButton switchPersonalAd;
    public final View btnLogout;
    public final View menuShare;
    public final View menuFeedback;
    public final View menuAboutUs;
    public final View menuPrivacyPolicy;
    public final View menuUserAgreement;
    public final View menuCancellation;

    private SettingsBinding(View root) {
        this.root = root;
        // findViewById searches the whole tree under root and gives null for an id the layout
        // lacks, so any of these fields can be null.
        btnBack = root.findViewById(R.id.btn_back);
        tvTitle = root.findViewById(R.id.tv_title);
        clHeadPortrait = root.findViewById(R.id.cl_head_portrait);
        ivHeadPortrait = root.findViewById(R.id.iv_head_portrait);
        tvNickname = root.findViewById(R.id.tv_nickname);
        tvUserId = root.findViewById(R.id.tv_user_id);
        switchPersonalAd = root.findViewById(R.id.switch_personal_ad);
        btnLogout = root.findViewById(R.id.btn_logout);
        menuShare = root.findViewById(R.id.menu_share);
        menuFeedback = root.findViewById(R.id.menu_feedback);
        menuAboutUs = root.findViewById(R.id.menu_about_us);
        menuPrivacyPolicy = root.findViewById(R.id.menu_privacy_policy);
        menuUserAgreement = root.findViewById(R.id.menu_user_agreement);
        menuCancellation = root.findViewById(R.id.menu_cancellation);
    }

    /** The layout's menu rows call the handler's on*Click, as android:onClick="@{clickHandler::...}" binds them. */
    public void setClickHandler(MenuClickHandler handler) {
        // Each method reference becomes a View.OnClickListener, so each handler method takes the
        // clicked View; calling this again replaces the earlier listeners.
        menuShare.setOnClickListener(handler::onShareClick);
        menuFeedback.setOnClickListener(handler::onFeedbackClick);
        menuAboutUs.setOnClickListener(handler::onAboutUsClick);
        menuPrivacyPolicy.setOnClickListener(handler::onPrivacyPolicyClick);
        menuUserAgreement.setOnClickListener(handler::onUserAgreementClick);
        menuCancellation.setOnClickListener(handler::onCancellationClick);
    }

    public View getRoot() {
        return root;
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent, not the layout's own root,
        // so root and getRoot then give the parent. Lookups still work because they search under
        // the parent.
        return new SettingsBinding(inflater.inflate(R.layout.settings, parent, attachToParent));
    }
}
