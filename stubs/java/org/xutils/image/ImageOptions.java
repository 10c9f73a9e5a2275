// Stands in for xUtils (org.xutils.image.ImageOptions): how x.image().bind shows a picture.
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {
    boolean ignoreGif;
    ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
    int failureDrawableId;

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setIgnoreGif(boolean ignoreGif) {
            options.ignoreGif = ignoreGif;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
