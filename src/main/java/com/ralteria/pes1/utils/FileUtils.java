/*
 * Turns a gallery Uri into a file path, trying three steps in order. A file Uri gives its own
 * path, and a MediaStore Uri gives its _data column. Anything else, or a MediaStore query that
 * finds no row, is copied into the image directory from FileUtil, and the copy's path is returned.
 */
package com.ralteria.pes1.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册返回的 Uri 转成文件路径
 */
public class FileUtils {

    /**
     * file:// 直接取路径；相册里的图片取它在媒体库里的路径（_data）；其它 content:// 把内容复制到图片目录，给出副本的路径
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        // The copy is named by the current time with a .jpg suffix, whatever the content type is.
        File copy = new File(FileUtil.createRootPath(context), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; if copying fails part
            // way through, the path of the partial copy is still returned.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }
}
