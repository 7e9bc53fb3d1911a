/*
 * Runs when the notification's activity starts. It reads the click extras written by
 * NotificationDispatcher.createClickIntent, or rebuilds them from an FCM console notification, and
 * reports a click event to PushCore. A click whose payload type is in PushManager's blocked set
 * stops there. Otherwise app links and web links go to the host PushCallback when one is set,
 * store links open the store app, and anything else becomes a view intent. A PushActivity is
 * finished on every exit except the two early FCM returns.
 */
package push.notify.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;

import app.push.PushCore;
import app.push.message.PushMessage;
import app.push.message.PushPayload;
import push.notify.PushActivity;
import push.notify.PushCallback;
import push.notify.PushManager;
import app.push.parser.PayloadParser;

public class NotificationClickHandler {
    public static final String TAG = "m.t.a.a.o.f.d";

    /**
     * context must be an Activity, or the cast fails. Activities other than PushActivity are
     * routed the same way but left running.
     */
    public static void handleClick(Context context) {
        boolean is_set_activity;
        Activity activity = (Activity) context;
        if (activity instanceof PushActivity) {
            is_set_activity = true;
        } else {
            is_set_activity = false;
        }
        Intent intent = activity.getIntent();
        Bundle extras = intent.getExtras();
        // Without extras nothing is routed; only the finish at the end runs.
        if (extras != null) {
            // These keys match createClickIntent; getInt yields 0 when the type is absent.
            String title = extras.getString("extra_arg1");
            int type = extras.getInt("extra_arg2");
            String url = extras.getString("extra_uri");
            String info = extras.getString("extra_id");
            String pc = extras.getString("extra_arg3");
            String message = extras.getString("extra_arg4");
            Bundle bundle = new Bundle();
            // Notification shown by the FCM console instead of this library
            if (extras.getString("google.message_id") != null) {
                bundle.putString("from_source_s", "fcm_notification");
                // A console message carries the payload in body, so a missing body ends the click
                // without routing or finishing.
                String body = extras.getString("body");
                if (body == null) {
                    return;
                }
                PushPayload notice = PayloadParser.parse(body);
                if (notice == null) {
                    Log.w(TAG, "find fcm console notification body: " + body + " parse error!");
                    return;
                }
                title = notice.getTitle();
                type = notice.getType();
                url = notice.getUrl();
                // messageId and sid fill the trigger and container fields used below.
                info = extras.getString("messageId");
                pc = extras.getString("sid");
                // Rebuilds a PushMessage from the flat string extras so that message has the same
                // serialized form as extra_arg4. A non-numeric value throws.
                PushMessage msgObj = new PushMessage();
                msgObj.messageId = extras.getString("messageId");
                msgObj.sid = extras.getString("sid");
                msgObj.body = extras.getString("body");
                String value = extras.getString("time");
                if (value != null) {
                    msgObj.time = Long.parseLong(value);
                }
                String value2 = extras.getString("module");
                if (value2 != null) {
                    msgObj.module = Integer.parseInt(value2);
                }
                String value3 = extras.getString("messageType");
                if (value3 != null) {
                    msgObj.messageType = Integer.parseInt(value3);
                }
                String value4 = extras.getString("validtime");
                if (value4 != null) {
                    msgObj.validTime = Long.parseLong(value4);
                }
                message = msgObj.serialize();
            }
            bundle.putString("name_s", "_push");
            bundle.putString("action_s", "push_notify_click");
            // For FCM clicks the bundle already carries from_source_s, so the event is tagged with
            // its origin.
            bundle.putString("trigger_s", info);
            bundle.putString("type_s", type + "");
            bundle.putString("url_s", url);
            bundle.putString("container_s", pc);
            PushCore.getCallback().onEvent(67244405, bundle);
            // The block check uses the type inside the serialized message body, not extra_arg2,
            // and a type of 0 is never blocked.
            PushMessage msgObj2 = PushMessage.deserialize(message);
            if (msgObj2 != null) {
                PushPayload pushItem = PayloadParser.parse(msgObj2.body);
                if (pushItem != null) {
                    int type2 = pushItem.getType();
                    // A null set means nothing is blocked.
                    HashSet<Integer> blockedTypes = PushManager.getBlockedTypes();
                    if (type2 != 0 && blockedTypes != null) {
                        Iterator<Integer> iterator = blockedTypes.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Integer blockedType = iterator.next();
                            if (type2 == blockedType.intValue()) {
                                if (is_set_activity) {
                                    // A blocked click is still counted by the event above but
                                    // opens nothing.
                                    activity.finish();
                                }
                                return;
                            }
                        }
                    }
                }
            }
            // With no url, the click produces only the event above.
            if (url == null || TextUtils.isEmpty(url)) {
                if (is_set_activity) {
                    activity.finish();
                    return;
                }
                return;
            }
            PushCallback callback = PushManager.getCallback();
            // Prefix order matters: app links first, then web and other schemes, and the two store
            // url forms last.
            if (url.startsWith("xapplink:")) {
                bundle = new Bundle();
                bundle.putString("name_s", "_push");
                bundle.putString("action_s", "push_notify_click_xal");
                bundle.putString("container_s", pc);
                if (callback == null) {
                    PushCore.getCallback().onEvent(67244405, bundle);
                    bundle.putString("result_code_s", "false");
                } else {
                    // result_code_s records whether a host callback existed to take the link, not
                    // whether handling succeeded, since its exceptions are swallowed.
                    bundle.putString("result_code_s", "true");
                    try {
                        callback.handleUrl(title, url, true, pc);
                    } catch (Exception e) {
                    }
                }
                PushCore.getCallback().onEvent(67244405, bundle);
            } else if (!url.startsWith("market://details?id=") && !url.startsWith("https://play.google.com/store/apps/details?id=")) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    bundle = new Bundle();
                    bundle.putString("name_s", "_push");
                    bundle.putString("action_s", "push_notify_click_other");
                    bundle.putString("container_s", pc);
                    bundle.putString("type_s", url);
                    // Any other scheme is offered to the system as a view intent and is dropped if
                    // nothing handles it.
                    openInBrowser(context, url);
                } else {
                    bundle = new Bundle();
                    bundle.putString("name_s", "_push");
                    bundle.putString("action_s", "push_notify_click_http");
                    bundle.putString("container_s", pc);
                    bundle.putString("type_s", "http");
                    if (callback == null) {
                        bundle.putString("result_code_s", "false");
                        // Without a host callback, web links fall back to the system browser.
                        openInBrowser(context, url);
                    } else {
                        try {
                            callback.handleUrl(title, url, false, pc);
                        } catch (Exception e2) {
                        }
                        bundle.putString("result_code_s", "true");
                    }
                    PushCore.getCallback().onEvent(67244405, bundle);
                }
            } else {
                Bundle bundle2 = new Bundle();
                bundle2.putString("name_s", "_push");
                bundle2.putString("action_s", "push_notify_click_gp");
                bundle2.putString("container_s", pc);
                PushCore.getCallback().onEvent(67244405, bundle2);
                // Only the two exact store prefixes tested above reach this branch.
                openInPlayStore(context, url);
            }
        }
        if (is_set_activity) {
            activity.finish();
        }
    }

    /**
     * Opens url in whatever app handles a view of it; a malformed or unhandled url is ignored.
     */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same as openInBrowser but limited to the store app's package. If that app is missing, the
     * intent fails and is ignored instead of falling back to a browser.
     */
    public static void openInPlayStore(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setPackage("com.android.vending");
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
