/*
 * Chooses the cache directory for image files and creates a file together with any missing parent
 * directories.
 */
package com.ralteria.pes1.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 拍照、裁剪用的图片文件
 */
public class FileUtil {

    /**
     * 存放图片的目录：有外部存储时用外部缓存目录，否则用内部缓存目录
     */
    public static String createRootPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // Also covers mounted external storage for which getExternalCacheDir returns null.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 建好文件和它所在的目录
     */
    public static void createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile leaves an existing file as it is; an IOException is only logged, so
            // the caller cannot tell that no file was made.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
