/*
 * Small file helpers that report problems as false or null instead of throwing.
 */
package com.eltador.sdk.library.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件读取工具类
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * @return 文件的全部内容, 读取失败时为 null
     */
    public static String readFile2String(String path, String charsetName) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so that case also returns null.
            return new String(Files.readAllBytes(new File(path).toPath()), charsetName);
        } catch (IOException e) {
            Log.e(TAG, "readFile2String: [" + path + "] " + e);
            return null;
        }
    }
}
