/*
 * Glide transformation that crops a bitmap to a circle with TransformationUtils.circleCrop. All
 * instances are equal, hash alike and write the same class-name bytes into the disk cache key, so
 * Glide treats them as one transformation when caching.
 */
package com.ralteria.pes1.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆形头像
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Computed once from the class name and fed to the cache key digest.
     */
    private static final byte[] ID_BYTES = GlideCircleTransform.class.getName().getBytes();

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.getName().hashCode();
    }
}
