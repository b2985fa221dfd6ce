package com.draleto.fanli.app.http.listener;

/**
 * reserved listener to the http request
 *
 */

public class EmptyListener {
    /**
     * Both hooks do nothing here. Override them to react to request start and stop.
     */
    public void onStart() {
    }

    public void onStop() {
    }
}
