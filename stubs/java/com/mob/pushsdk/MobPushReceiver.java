package com.mob.pushsdk;

import android.content.Context;

/**
 * Stand-in for MobPush's message receiver (com.mob.pushsdk, not served by a registry): what
 * MobPush hands its messages and alias/tag results to, once added with MobPush.addPushReceiver.
 */
public interface MobPushReceiver {

    /** A pass-through (custom) message: data for the app, no notification shown. */
    void onCustomMessageReceive(Context context, MobPushCustomMessage message);

    void onNotifyMessageReceive(Context context, MobPushNotifyMessage message);

    /** The user tapped the notification of this message. */
    void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message);

    void onTagsCallback(Context context, String[] tags, int operation, int errorCode);

    void onAliasCallback(Context context, String alias, int operation, int errorCode);
}
