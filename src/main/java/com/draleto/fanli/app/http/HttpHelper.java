/*
 * A single static call with no state of its own; its effect is whatever ApiClient.getInstance()
 * creates.
 */
package com.draleto.fanli.app.http;

import com.draleto.fanli.app.http.client.ApiClient;

/**
 * Sets up the Retrofit client at startup, so the first requests don't build it.
 */
public class HttpHelper {

    public static void init() {
        ApiClient.getInstance();
    }
}
