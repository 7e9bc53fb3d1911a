/*
 * Runs the floating permission guide. It keeps the guide rules, finds one by permission name and
 * handles each guide request through a message handler. If float-window permission is held on
 * Lollipop or later, and the ROM is neither special nor other, a request shows a popup. Otherwise
 * it starts PermissionGuideActivity, resends it through a PendingIntent 500 ms later, and logs if
 * the guide is still open after another 500 ms. dismiss clears the queue, the receiver and the
 * popup, and RuleHolder holds one shared instance.
 */
package app.guide;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.tbu.lib.permission.ui.PermissionGuideActivity;
import com.tbu.lib.permission.ui.R;
import com.tbu.lib.permission.ui.internal.view.GuideView;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.permission.GuideRules;
import app.permission.OsCompat;
import app.permission.PageInfo;
import app.permission.PendingIntentSender;
import app.permission.StatLogger;

/**
 * 权限指引
 */
public final class PermissionGuide {

    /**
     * Rules added at run time. findRule checks these before the built-in table, so one here
     * overrides a built-in rule of the same name.
     */
    public final List<app.permission.model.PermissionGuide> pendingRules = new ArrayList<>();

    /**
     * Returns the first rule whose name equals the permission, searching the pending list under
     * its own lock and then the table in listed order. Returns null when neither has a match.
     */
    @Nullable
    public final app.permission.model.PermissionGuide findRule(@NonNull String permission) {
        synchronized (pendingRules) {
            for (app.permission.model.PermissionGuide rule : pendingRules) {
                if (rule.getName().equals(permission)) {
                    return rule;
                }
            }
        }
        for (app.permission.model.PermissionGuide rule : rules) {
            if (rule.getName().equals(permission)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Built-in rules matched by name. Read and write variants of one group share a rule class and
     * so show the same title. Some names are settings or app-ops keys rather than manifest
     * permissions.
     */
    public final app.permission.model.PermissionGuide[] rules = {
            new PhoneStateRule(Manifest.permission.READ_PHONE_STATE),
            new StorageRule(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            new StorageRule(Manifest.permission.READ_EXTERNAL_STORAGE),
            new LocationRule(Manifest.permission.ACCESS_FINE_LOCATION),
            new LocationRule(Manifest.permission.ACCESS_COARSE_LOCATION),
            new CalendarRule(Manifest.permission.READ_CALENDAR),
            new CalendarRule(Manifest.permission.WRITE_CALENDAR),
            new CameraRule(Manifest.permission.CAMERA),
            new ContactsRule(Manifest.permission.READ_CONTACTS),
            new ContactsRule(Manifest.permission.WRITE_CONTACTS),
            new RecordAudioRule(Manifest.permission.RECORD_AUDIO),
            new CallPhoneRule(Manifest.permission.CALL_PHONE),
            new CallLogRule(Manifest.permission.READ_CALL_LOG),
            new CallLogRule(Manifest.permission.WRITE_CALL_LOG),
            new SmsRule(Manifest.permission.SEND_SMS),
            new SmsRule(Manifest.permission.RECEIVE_SMS),
            new SmsRule(Manifest.permission.READ_SMS),
            new LocationBackgroundRule(GuideRules.LOCATION_BACKGROUND_PERMISSION),
            new FloatWindowRule(GuideRules.FLOAT_WINDOW_PERMISSION),
            new NotificationListenerRule("enabled_notification_listeners"),
            new NotificationRule("notification_display"),
            new WriteSettingsRule(Manifest.permission.WRITE_SETTINGS),
            new UsageStatsRule(AppOpsManager.OPSTR_GET_USAGE_STATS),
            new PowerManagerRule(),
            new AccessibilityRule("accessibility_service"),
            new PrivateFileRule("permission_private_file")
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds this instance, so that
     * thread must have a looper.
     */
    public Handler handler = new GuideHandler(this);

    /**
     * 1001 and 1002 carry a Pair of Context and permission name. 1001 starts a guide, 1002 resends
     * the guide screen, and 1003 carries nothing and only logs.
     */
    public static final class GuideHandler extends Handler {

        public PermissionGuide owner;

        public GuideHandler(@NonNull PermissionGuide owner) {
            this.owner = owner;
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A 1001 message whose object is not such a Pair matches no branch and is ignored.
            if (msg.what == 1001 && msg.obj instanceof Pair && ((Pair) msg.obj).first instanceof Context && ((Pair) msg.obj).second instanceof String) {
                // Drops other queued 1001 requests, so a burst of requests shows one guide.
                removeMessages(1001);

                Context activity = (Context) ((Pair) msg.obj).first;
                String permission = (String) ((Pair) msg.obj).second;

                // 已有浮窗权限时直接显示悬浮指引
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        GuideRules.hasPermission(activity, GuideRules.FLOAT_WINDOW_PERMISSION) && !OsCompat.isSpecialRom() && !OsCompat.isOtherRom()) {
                    // Without a rule for the permission, nothing is shown, the miss is logged and
                    // the activity path is skipped.
                    if (RuleHolder.getInstance().findRule(permission) == null) {
                        StatLogger.log("guide_rule_empty", permission);
                        return;
                    } else {
                        // The popup and close receiver are built once and reused until dismiss
                        // clears them. The receiver listens for the close action and for system
                        // dialogs closing.
                        if (owner.guideWindow == null) {
                            owner.guideWindow = new GuidePopup();
                        }
                        if (owner.closeReceiver == null) {
                            owner.closeReceiver = new CloseReceiver();
                            IntentFilter it = new IntentFilter("check_permission_close");
                            it.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                            AppContext.getContext().registerReceiver(owner.closeReceiver, it);
                        }
                        GuidePopup guide = owner.guideWindow;
                        // This rule becomes the popup's listener, and setGuide below passes it to
                        // the guide view.
                        guide.listener = RuleHolder.getInstance().findRule(permission);
                        if (guide.listener == null) {
                            StatLogger.log("guide_rule_empty", permission);
                            return;
                        }
                        // First use inflates the panel and wires the close button and layout
                        // listener to the popup. Later uses reset the existing guide view instead.
                        if (guide.panelView == null) {
                            guide.panelView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.permission_ui_window_permission_anim, null);
                            guide.guideView = guide.panelView.findViewById(R.id.gv_guide_layout);
                            guide.panelView.findViewById(R.id.iv_close).setOnClickListener(guide);
                            guide.panelView.getViewTreeObserver().addOnGlobalLayoutListener(guide);
                        } else {
                            GuideView guideView = guide.panelView.findViewById(R.id.gv_guide_layout);
                            guideView.reset();
                            // The panel is already on screen, so its size goes back to full width
                            // and wrapped height, with a layout update only if it had changed. A
                            // 1001 message with the guide view then goes to the popup's own
                            // handler.
                            if (guide.panelView.getParent() != null) {
                                Message msg1 = Message.obtain();
                                msg1.what = 1001;
                                msg1.obj = guide.guideView;
                                if (guide.guideParams.width != WindowManager.LayoutParams.MATCH_PARENT || guide.guideParams.height != WindowManager.LayoutParams.WRAP_CONTENT) {
                                    guide.guideParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    guide.guideParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    guide.windowManager.updateViewLayout(guide.panelView, guide.guideParams);
                                }
                                guide.handler.sendMessage(msg1);
                            }
                        }
                        GuideView guideView = guide.panelView.findViewById(R.id.gv_guide_layout);
                        guideView.setGuide(guide.listener);
                        // The view is added only when detached, because adding a view that is
                        // already attached makes the window manager throw.
                        if (guide.panelView.getParent() == null) {
                            guide.windowManager.addView(guide.panelView, guide.guideParams);
                        }
                        // A showing icon view is shrunk to zero size, and the guide view is made
                        // transparent.
                        if (guide.iconView != null && guide.iconView.getParent() != null) {
                            guide.iconParams.width = 0;
                            guide.iconParams.height = 0;
                            guide.guideView.setAlpha(0);
                            guide.windowManager.updateViewLayout(guide.iconView, guide.iconParams);
                        }
                        return;
                    }
                }
                // Activity path. Only a page that exists and reports itself invalid stops here; a
                // null page still proceeds.
                PageInfo info = GuideRules.getPageInfo(permission);
                if (info != null && !info.isValid()) {
                    StatLogger.log("guide_page_start_error", Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE, permission);
                    return;
                }
                // 延迟检查，必要时通过 PendingIntent 重新打开
                Message msg1 = Message.obtain();
                // The 1002 check reuses the same Pair and runs 500 ms later unless dismiss clears
                // the queue first.
                msg1.what = 1002;
                msg1.obj = msg.obj;
                sendMessageDelayed(msg1, 500);
                PermissionGuideActivity.start(activity, permission);
            } else if (msg.what == 1002) {
                removeMessages(1002);
                // The screen is resent only while not closed. CLEAR_TOP clears activities above an
                // existing guide instance, and the fixed request code with FLAG_UPDATE_CURRENT
                // replaces any earlier intent's extras.
                if (!owner.closed && ((Pair) msg.obj).first instanceof Context && ((Pair) msg.obj).second instanceof String) {
                    Context activity = (Context) ((Pair) msg.obj).first;
                    Intent it = PermissionGuideActivity.createIntent(activity, (String) ((Pair) msg.obj).second);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.setAction("inner_action");
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 10102, it, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntentSender.send(activity, pendingIntent);
                    // 1003 only logs a reopen error if the guide is still not closed 500 ms later;
                    // nothing retries after that.
                    sendEmptyMessageDelayed(1003, 500);
                }
            } else if (msg.what == 1003) {
                if (!owner.closed) {
                    StatLogger.log("pending_intent_reopen_error", Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE);
                }
            }
        }
    }

    public GuidePopup guideWindow;
    public CloseReceiver closeReceiver;
    /**
     * The 1002 and 1003 steps do nothing once this is true.
     */
    public boolean closed;

    /**
     * Clears pending messages first so no queued step reopens the guide, then the receiver, then
     * the popup. Both references are nulled so the next request builds new ones.
     */
    public final void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (closeReceiver != null) {
            AppContext.getContext().unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        if (guideWindow != null) {
            guideWindow.dismiss();
            guideWindow = null;
        }
    }

    /**
     * Holds the single shared instance, built when RuleHolder first loads. The handler looks rules
     * up here rather than through its owner.
     */
    public static final class RuleHolder {
        public static final PermissionGuide ins = new PermissionGuide();

        public static PermissionGuide getInstance() {
            return ins;
        }
    }

}
