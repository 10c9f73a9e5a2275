/*
 * Reads a whole file into memory and returns it as single-line Base64.
 */
package com.ralteria.pes1.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;

/**
 * 图片文件转 Base64，作为表单字段上传
 */
public class FileUtils2 {

    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from the file length. The loop is needed because one read may fill
        // only part of it, and if the stream ends early the rest of the buffer stays zero.
        byte[] buffer = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
