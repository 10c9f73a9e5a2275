// Stand-in for the video cache proxy (com.danikula.videocache), which no registry serves:
// it caches nothing, and the players stream straight from the URL that it hands back.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
