// Stands in for xUtils' image loader (x.image()): hands the picture on to Glide, a served library.
package org.xutils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageManager {

    public void bind(ImageView view, String url, ImageOptions options) {
        view.setScaleType(options.imageScaleType);
        RequestBuilder<?> request = options.ignoreGif ? Glide.with(view).asBitmap().load(url) : Glide.with(view).load(url);
        if (options.failureDrawableId != 0) request = request.error(options.failureDrawableId);
        request.into(view);
    }
}
