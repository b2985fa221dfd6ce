package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served by a
 * registry). A channel package carries its channel as a JSON object with a "channel" key in an
 * ID-value pair of the APK Signing Block (the block before the ZIP central directory). This reader
 * walks that block and gives the first such channel; an APK without the block or without a channel
 * pair (as under Robolectric) gives null.
 */
public final class WalleChannelReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(info.sourceDir, "r")) {
            return readChannel(apk);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannel(RandomAccessFile apk) throws Exception {
        long centralDirectory = centralDirectoryOffset(apk);
        if (centralDirectory < 24) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirectory - 24, 24);
        long blockSize = footer.getLong(0);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))
                || blockSize < 24 || blockSize > centralDirectory - 8) {
            return null;
        }
        // The block: size (8 bytes), ID-value pairs, the size again (8 bytes), magic (16 bytes); the
        // size counts all but its first copy.
        ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                return null;
            }
            // The id is skipped, so any pair holding JSON with a "channel" key counts here; Walle
            // reads only the pair stored under its own channel id.
            pairs.getInt(); // the pair's id
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            String channel = channelOf(value);
            if (channel != null) {
                return channel;
            }
        }
        return null;
    }

    private static String channelOf(byte[] value) {
        try {
            JSONObject json = new JSONObject(new String(value, Charset.forName("UTF-8")));
            return json.has("channel") ? json.getString("channel") : null;
        } catch (Exception notJson) {
            return null;
        }
    }

    /**
     * Finds the end-of-central-directory record (it may be followed by a comment of up to 64 KB).
     */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer end = read(apk, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == EOCD_SIGNATURE) {
                return end.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
