/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, leaving the directories themselves in place.
 */
package com.ralteria.pes1.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存
 */
public class CacheDataManager {

    /**
     * 删除内部和外部缓存目录里的全部内容
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Subdirectories are emptied before they are deleted, because File.delete does not remove
        // a non-empty directory; a failed delete is passed over silently.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }
}
