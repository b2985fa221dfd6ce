/*
 * Names the four forms image data can take, through the Type enum.
 */
package com.draleto.fanli.app.listener;

public interface ImageData {

    enum Type {
        BITMAP,
        GIF,
        APNG,
        BYTE_ARRAY
    }
}
