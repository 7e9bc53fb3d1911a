/*
 * Turns a parsed push payload into a posted notification. handleMessage logs a show event when
 * notifications are enabled, then picks a path by show mode. Mode 1 loads the picture and icon
 * through ImageLoader before buildAndNotify; mode 2 posts a big-text notification at once with the
 * configured icon; other modes post nothing. Both paths take a ChannelConfig from the host
 * callback or from defaultConfig. They also attach a click PendingIntent whose extras
 * NotificationClickHandler reads back.
 */
package push.notify.util;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.launch.config.LaunchConfig;
import app.push.PushCore;
import app.push.message.PushMessage;
import app.push.message.PushPayload;
import push.notify.PushCallback;
import push.notify.PushManager;
import push.notify.model.ChannelConfig;
import push.notify.model.NotificationBuilder;
import base.resource.icon.IconProvider;

public class NotificationDispatcher {
    /**
     * Returns false only for a null payload; every other case returns true, even when nothing was
     * posted.
     */
    public static boolean handleMessage(Context context, PushMessage msg, PushPayload pushItem, String messageId, String pc) {
        if (pushItem == null) {
            return false;
        }
        // The event is skipped when the user has notifications off, but posting is still attempted
        // below.
        if (NotificationBuilder.isNotificationEnabled(context)) {
            Bundle exttra = new Bundle();
            exttra.putString("name_s", "_push");
            exttra.putString("action_s", "push_show_message");
            exttra.putString("trigger_s", messageId);
            exttra.putString("type_s", pushItem.getType() + "");
            exttra.putString("url_s", pushItem.getUrl());
            exttra.putString("container_s", pc);
            PushCore.getCallback().onEvent(67244405, exttra);
        }
        // Mode 3 and any unlisted mode post nothing.
        int actionMode = pushItem.getShowMode();
        if (actionMode == 1) {
            dispatchWithIconLoad(context, msg, pushItem, messageId, pc);
        } else if (actionMode == 2) {
            dispatchDefault(context, msg, pushItem, messageId, pc);
        } else if (actionMode == 3) {
            skip();
        }
        return true;
    }

    public static void skip() {
    }

    public static void dispatchWithIconLoad(final Context context, final PushMessage msg, final PushPayload pushItem, final String messageId, final String pc) {
        // The picture url goes first and the icon url serves as fallUrl, so bigPicture is the
        // picture and largeIcon the icon; posting waits until ImageLoader reports.
        ImageLoader.loadBitmap(context, pushItem.getPictureUrl(), pushItem.getIconUrl(), new ImageLoader.BitmapCallback() {
            @Override
            public void onIconsReady(Bitmap bigPicture, Bitmap largeIcon) {
                NotificationDispatcher.dispatch(context, msg, pushItem, messageId, bigPicture, largeIcon, pc);
            }
        });
    }

    public static void dispatchDefault(Context context, PushMessage msg, PushPayload pushItem, String messageId, String pc) {
        int messageType = pushItem.getType();
        ChannelConfig channelConfig = null;
        PushCallback callback = PushManager.getCallback();
        if (callback != null) {
            channelConfig = callback.getConfig(messageType);
        }
        if (channelConfig == null) {
            channelConfig = defaultConfig();
        }
        int smallIcon = channelConfig.smallIcon;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), channelConfig.largeIconRes);
        String title = pushItem.getTitle();
        String content = pushItem.getContent();
        String content02 = pushItem.getRichContent();
        // Rich content, when present, replaces plain content as the body text.
        if (!TextUtils.isEmpty(content02)) {
            content = content02;
        }
        // On API 26+ the config's channel id and channel are used; below that, an empty id and no
        // channel are passed, since channels do not exist there.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = channelConfig.channelId;
            // The cast requires channel to hold a NotificationChannel or null.
            NotificationChannel channel = (NotificationChannel) channelConfig.channel;
            NotificationBuilder.showBigTextNotification(context, messageType, title, content, smallIcon, largeIcon, title, createClickIntent(context, msg, pushItem, messageId, pc), channelId, channel, pushItem.getPriority());
            return;
        }
        NotificationBuilder.showBigTextNotification(context, messageType, title, content, smallIcon, largeIcon, title, createClickIntent(context, msg, pushItem, messageId, pc), "", null, pushItem.getPriority());
    }

    public static void dispatch(Context context, PushMessage msg, PushPayload pushItem, String messageId, Bitmap bigPicture, Bitmap fallBigPicture, String pc) {
        // Forwards unchanged; the second bitmap is the downloaded icon.
        buildAndNotify(context, msg, pushItem, messageId, bigPicture, fallBigPicture, pc);
    }

    public static void buildAndNotify(Context context, PushMessage msg, PushPayload pushItem, String messageId, Bitmap bigPicture, Bitmap fallBigPicture, String pc) {
        String title = pushItem.getTitle();
        String content = pushItem.getContent();
        String content02 = pushItem.getRichContent();
        if (!TextUtils.isEmpty(content02)) {
            content = content02;
        }
        int messageType = pushItem.getType();
        ChannelConfig channelConfig = null;
        PushCallback callback = PushManager.getCallback();
        if (callback != null) {
            channelConfig = callback.getConfig(messageType);
        }
        if (channelConfig == null) {
            channelConfig = defaultConfig();
        }
        // The config's icon resource fills in only when no icon was downloaded, and 0 means no
        // resource; e.g. a failed icon load with largeIconRes 0 leaves largeIcon null.
        if (fallBigPicture == null && channelConfig.largeIconRes != 0) {
            fallBigPicture = BitmapFactory.decodeResource(context.getResources(), channelConfig.largeIconRes);
        }
        int smallIcon = channelConfig.smallIcon;
        Bitmap largeIcon = fallBigPicture;
        // A missing picture falls back to big text with the same fields, so a failed picture load
        // still posts.
        if (bigPicture == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                String channelId = channelConfig.channelId;
                NotificationChannel channel = (NotificationChannel) channelConfig.channel;
                NotificationBuilder.showBigTextNotification(context, messageType, title, content, smallIcon, largeIcon, title, createClickIntent(context, msg, pushItem, messageId, pc), channelId, channel, pushItem.getPriority());
                return;
            }
            NotificationBuilder.showBigTextNotification(context, messageType, title, content, smallIcon, largeIcon, title, createClickIntent(context, msg, pushItem, messageId, pc), "", null, pushItem.getPriority());
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId2 = channelConfig.channelId;
            NotificationChannel channel2 = (NotificationChannel) channelConfig.channel;
            NotificationBuilder.showBigPictureNotification(context, messageType, bigPicture, title, content, smallIcon, largeIcon, title, createClickIntent(context, msg, pushItem, messageId, pc), channelId2, channel2, pushItem.getPriority());
            return;
        }
        NotificationBuilder.showBigPictureNotification(context, messageType, bigPicture, title, content, smallIcon, largeIcon, title, createClickIntent(context, msg, pushItem, messageId, pc), "", null, pushItem.getPriority());
    }

    /**
     * Built fresh on each call. On API 26+ it carries a channel with id _push and importance 3;
     * below 26, channelId stays null.
     */
    public static ChannelConfig defaultConfig() {
        ChannelConfig channelConfig = new ChannelConfig();
        channelConfig.smallIcon = IconProvider.getSmallIcon();
        if (Build.VERSION.SDK_INT >= 26) {
            channelConfig.channelId = "_push";
            NotificationChannel channel = new NotificationChannel(channelConfig.channelId, "PUSH reminder", 3);
            channel.setDescription("Prompt for updated");
            channelConfig.channel = channel;
        }
        return channelConfig;
    }

    public static PendingIntent createClickIntent(Context context, PushMessage msg, PushPayload pushItem, String messageId, String pc) {
        int flags;
        // Extras are read back by NotificationClickHandler.handleClick.
        Intent intent = new Intent(context, LaunchConfig.getLaunchActivity());
        Bundle extras = new Bundle();
        extras.putString("extra_id", messageId);
        extras.putString("extra_arg1", pushItem.getTitle());
        extras.putInt("extra_arg2", pushItem.getType());
        extras.putString("extra_uri", pushItem.getUrl());
        extras.putString("extra_arg3", pc);
        // msg is dereferenced here, so it must not be null; the whole serialized message travels
        // with the intent.
        extras.putString("extra_arg4", msg.serialize());
        intent.setFlags(268468224);
        intent.putExtras(extras);
        // The flag choice depends only on API level: one value for exactly 19, another from 31 up,
        // and a third for the rest.
        if (Build.VERSION.SDK_INT == 19) {
            flags = 268435456;
        } else if (Build.VERSION.SDK_INT >= 31) {
            flags = 67108864;
        } else {
            flags = 134217728;
        }
        // Each PendingIntent gets its own request code from IdGenerator, so intents for different
        // notifications are not merged and each keeps its own extras.
        PendingIntent pi = PendingIntent.getActivity(context, IdGenerator.nextId(0), intent, flags);
        return pi;
    }
}
