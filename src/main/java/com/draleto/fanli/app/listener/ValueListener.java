/*
 * Delivers a single string value to its implementer.
 */
package com.draleto.fanli.app.listener;

public interface ValueListener {
    void onValue(String str);
}
