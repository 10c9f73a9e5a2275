// Stands in for xUtils (org.xutils.x), which no registry serves: the entry points that the app calls,
// x.http() for requests and x.image() for loading pictures.
package org.xutils;

import org.xutils.http.HttpManager;
import org.xutils.image.ImageManager;

public final class x {
    private static final HttpManager http = new HttpManager();
    private static final ImageManager image = new ImageManager();

    private x() {
    }

    public static HttpManager http() {
        return http;
    }

    public static ImageManager image() {
        return image;
    }
}
