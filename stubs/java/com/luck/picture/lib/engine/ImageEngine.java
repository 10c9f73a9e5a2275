// Stand-in for the picture selector library's image engine interface (no registry serves it): the previews
// load their pictures through the engine that the caller hands in (utils.GlideEngine).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
