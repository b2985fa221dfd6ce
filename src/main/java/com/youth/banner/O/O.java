package com.youth.banner.O;

/**
 * Deprecated. Implementers get a single int position per call.
 */
@Deprecated
public interface O {

    void O(int position);
}
