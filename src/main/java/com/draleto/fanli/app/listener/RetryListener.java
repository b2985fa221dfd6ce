/*
 * Asks its implementer whether an operation should be retried.
 */
package com.draleto.fanli.app.listener;

public interface RetryListener {
    boolean shouldRetry();
}
