package com.mob.pushsdk;

/** Stand-in for MobPush's pass-through message (com.mob.pushsdk, not served by a registry). */
public class MobPushCustomMessage {

    private final String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MobPushCustomMessage{content=" + content + "}";
    }
}
