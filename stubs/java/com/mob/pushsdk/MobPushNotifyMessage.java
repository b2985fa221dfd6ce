package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for MobPush's notification message (com.mob.pushsdk, not served by a registry). It is
 * Serializable because a tapped notification brings it to the activity as the intent extra "msg".
 */
public class MobPushNotifyMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final String content;
    private final HashMap<String, String> extras;

    public MobPushNotifyMessage(String title, String content, HashMap<String, String> extras) {
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    /** The key-value extras the sender attached (for example "url"). */
    public HashMap<String, String> getExtrasMap() {
        return extras;
    }

    @Override
    public String toString() {
        return "MobPushNotifyMessage{title=" + title + ", content=" + content + ", extras=" + extras + "}";
    }
}
