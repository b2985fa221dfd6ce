/*
 * Delivers one string result; JsBridge uses it to receive ChannelHelper's answer.
 */
package com.draleto.fanli.app.listener;

public interface ResultCallback {
    void onResult(String result);
}
