/*
 * Callback interface with overloaded success methods for a File or a Bitmap, plus a failure
 * method.
 */
package com.ralteria.pes1.listener;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
