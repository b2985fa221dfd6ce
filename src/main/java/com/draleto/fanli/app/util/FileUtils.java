/*
 * File helpers that print IOExceptions instead of throwing them: getOrCreateFile prepares a file,
 * writeFile replaces its content and readFile returns the content as UTF-8 text. Callers always
 * get a File or a String back even when the disk work failed, so a failed read and an empty file
 * both give "".
 */
package com.draleto.fanli.app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small file helpers; text is UTF-8.
 */
public class FileUtils {

    /**
     * The file dir/name, created (with its folders) if it doesn't exist.
     */
    public static File getOrCreateFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // A failed mkdirs is not reported here; the createNewFile below then throws, and that
            // exception is printed.
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when creating it failed, so it may not exist.
        return file;
    }

    /**
     * Replaces the content of the file at path with content.
     */
    public static void writeFile(String path, String content) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file and throws if the parent folder is
            // missing.
            out = new FileOutputStream(path);
            // A null content writes an empty file.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null when opening failed, so there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The whole file as text; "" when it can't be read.
     */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // The bytes are collected whole and decoded once at the end, so a UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
