/*
 * Application subclass that stores the application context statically and lazily creates one video
 * cache proxy per application, reused by every caller of getProxy.
 */
package com.ralteria.pes1;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class MyApplication extends Application {
    private static Context context;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    //视频缓存代理
    public static HttpProxyCacheServer getProxy(Context context) {
        // Throws ClassCastException unless the manifest names MyApplication as the application
        // class.
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
