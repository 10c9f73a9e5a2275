// Stand-in for the picture selector library's PictureFileUtils (no registry serves it): the cache folder that
// holds the copies and compressed versions of picked items, and its clearing.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureFileUtils {

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    /** 删除选择器缓存的所有文件 */
    public static void deleteAllCacheDirFile(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** 把系统相册返回的内容复制成缓存里的文件 */
    public static File copyToCache(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        name = name == null ? "media" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(cacheDir(context), System.nanoTime() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content for " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** 大于 minimumKb 的图片重新编码为 JPEG；更小的、解不开的或压不小的原样返回 */
    public static File compress(Context context, File source, int minimumKb) throws IOException {
        if (source.length() < minimumKb * 1024L) {
            return source;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return source;
        }
        File target = new File(cacheDir(context), "CMP_" + source.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        bitmap.recycle();
        if (target.length() == 0 || target.length() >= source.length()) {
            target.delete();
            return source;
        }
        return target;
    }
}
