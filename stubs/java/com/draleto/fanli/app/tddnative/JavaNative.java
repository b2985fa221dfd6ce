package com.draleto.fanli.app.tddnative;

import android.content.Context;

/**
 * Stand-in for the Java side of the native library "signature" (libsignature.so, not in the tree).
 * The RSA keys live in that library, so without it nothing can be encrypted or signed: the two
 * RSA calls give "", and RequestClient then sends its requests unsigned, as it allows.
 */
public class JavaNative {

    private JavaNative() {
    }

    /**
     * The native side keeps the context for its key lookup; without it there is nothing to set up.
     */
    public static void init(Context context) {
    }

    public static String encDataByRSA(String data) {
        return "";
    }

    public static String getRSAsinature(String data) {
        return "";
    }
}
