package com.mob.pushsdk;

/** Stand-in for MobPush's result callback (com.mob.pushsdk, not served by a registry). */
public interface MobPushCallback<T> {

    void onCallback(T result);
}
