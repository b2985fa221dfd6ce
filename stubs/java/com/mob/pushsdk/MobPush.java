package com.mob.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for MobPush (com.mob.pushsdk, not served by a registry). There is no push server: it
 * sends nothing by itself. It keeps the alias and tags it is given, hands out one registration id
 * per process through the callback (later, on the main thread, as the real id arrives), and passes
 * the messages that reach it through deliverCustomMessage / deliverNotifyMessage /
 * openNotifyMessage (the push channel's arrival point, which a test can call) to every receiver
 * added with addPushReceiver.
 */
public class MobPush {

    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static final Set<String> tags = new LinkedHashSet<>();
    private static final String registrationId = UUID.randomUUID().toString().replace("-", "");
    private static String alias;
    private static int notifyIcon;

    private MobPush() {
    }

    /**
     * The alias is only kept: no receiver's onAliasCallback follows, while MobPush reports the
     * outcome of setting an alias there.
     */
    public static synchronized void setAlias(String alias) {
        MobPush.alias = alias;
    }

    /**
     * Likewise, no onTagsCallback follows here, unlike MobPush.
     */
    public static synchronized void addTags(String[] newTags) {
        tags.addAll(Arrays.asList(newTags));
    }

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(registrationId);
            }
        });
    }

    public static void setNotifyIcon(int iconRes) {
        notifyIcon = iconRes;
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void removePushReceiver(MobPushReceiver receiver) {
        receivers.remove(receiver);
    }

    /** A pass-through message arrived: every receiver gets it on the calling thread. */
    public static void deliverCustomMessage(MobPushCustomMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onCustomMessageReceive(context(), message);
        }
    }

    /** A notification message arrived (the notification itself is not drawn). */
    public static void deliverNotifyMessage(MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageReceive(context(), message);
        }
    }

    /** The notification of this message was tapped. */
    public static void openNotifyMessage(MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageOpenedReceive(context(), message);
        }
    }

    private static Context context() {
        return MobSDK.getContext();
    }
}
