// Stands in for xUtils' HTTP client (x.http()): real requests over HttpURLConnection (the JVM's proxy setting
// applies) on a background thread, the results handed to the callback on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.body.MultipartBody;
import org.xutils.http.body.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    @SuppressWarnings("unchecked")
    private <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        boolean[] cancelled = {false};
        if (callback instanceof Callback.ProgressCallback) {
            Callback.ProgressCallback<T> progress = (Callback.ProgressCallback<T>) callback;
            main.post(progress::onWaiting);
        }
        pool.execute(() -> {
            Object result;
            try {
                result = execute(method, params, callback, main);
            } catch (Throwable ex) {
                main.post(() -> {
                    if (cancelled[0]) callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                    else callback.onError(ex, false);
                    callback.onFinished();
                });
                return;
            }
            main.post(() -> {
                try {
                    if (cancelled[0]) callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                    else callback.onSuccess((T) result);
                } catch (Throwable ex) {
                    callback.onError(ex, true);
                }
                callback.onFinished();
            });
        });
        return () -> cancelled[0] = true;
    }

    private Object execute(String method, RequestParams params, Callback.CommonCallback<?> callback, Handler main) throws IOException {
        boolean hasFiles = false;
        for (KeyValue kv : params.params) hasFiles |= kv.value instanceof File;
        // 参数放进请求体的情况：POST 且没有另给的请求体
        boolean paramsInBody = method.equals("POST") && params.requestBody == null && params.bodyContent == null;
        List<KeyValue> query = new ArrayList<>(params.queryParams);
        if (!paramsInBody) query.addAll(params.params);
        HttpURLConnection conn = (HttpURLConnection) new URL(url(params.uri, query)).openConnection();
        conn.setConnectTimeout(params.connectTimeout);
        conn.setReadTimeout(params.connectTimeout);
        conn.setRequestMethod(method);
        for (Map.Entry<String, String> h : params.headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
        if (method.equals("POST")) {
            byte[] text = null;
            RequestBody body = params.requestBody;
            String type;
            if (body != null) {
                type = body.getContentType();
            } else if (params.bodyContent != null) {
                text = params.bodyContent.getBytes(StandardCharsets.UTF_8);
                type = params.asJsonContent ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8";
            } else if (params.multipart || hasFiles) {
                body = new MultipartBody(params.params, "UTF-8");
                type = body.getContentType();
            } else {
                text = form(params.params).getBytes(StandardCharsets.UTF_8);
                type = "application/x-www-form-urlencoded;charset=UTF-8";
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            try (OutputStream out = conn.getOutputStream()) {
                if (body != null) body.writeTo(out);
                else out.write(text);
            }
        }
        int code = conn.getResponseCode();
        // A reply code of 300 or more ends in an IOException that carries the code, the status
        // message and the error body. xUtils instead reports such replies with its own
        // HttpException, which holds the code.
        if (code >= 300) {
            InputStream err = conn.getErrorStream();
            String reply = err == null ? "" : new String(read(err, -1, null, null), StandardCharsets.UTF_8);
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + ": " + reply);
        }
        if (params.saveFilePath != null) {
            File file = target(params);
            if (callback instanceof Callback.ProgressCallback) main.post(((Callback.ProgressCallback<?>) callback)::onStarted);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                read(in, conn.getContentLengthLong(), out, callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<?>) callback : null);
            }
            return file;
        }
        // Apart from a download, which yields the saved File, the result is always the reply text
        // as a String, cast unchecked to the callback's type. xUtils also converts the reply into
        // other declared types, such as JSONObject or byte[]. Here, a callback declared for
        // another type gets a ClassCastException inside its onSuccess call, and that exception is
        // then passed to onError with isOnCallback true.
        try (InputStream in = conn.getInputStream()) {
            return new String(read(in, -1, null, null), StandardCharsets.UTF_8);
        }
    }

    /** 下载目标；autoRename 时已有的文件不覆盖，换成 name(1).ext 这样的名字 */
    private static File target(RequestParams params) {
        File file = new File(params.saveFilePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        for (int i = 1; params.autoRename && file.exists(); i++) {
            file = new File(file.getParentFile(), dot < 0 ? name + "(" + i + ")" : name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
        }
        return file;
    }

    private byte[] read(InputStream in, long total, OutputStream out, Callback.ProgressCallback<?> progress) throws IOException {
        ByteArrayOutputStream buffer = out == null ? new ByteArrayOutputStream() : null;
        OutputStream sink = out == null ? buffer : out;
        byte[] buf = new byte[8192];
        long current = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            sink.write(buf, 0, n);
            current += n;
            if (progress != null) {
                long done = current;
                new Handler(Looper.getMainLooper()).post(() -> progress.onLoading(total, done, true));
            }
        }
        return buffer == null ? null : buffer.toByteArray();
    }

    /** URL 加上查询参数；路径里不合法的字符（如空格）按 URI 规则转义 */
    private static String url(String uri, List<KeyValue> query) throws IOException {
        try {
            URL u = new URL(uri);
            String base = new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), null, null).toASCIIString();
            String q = u.getQuery() == null ? "" : u.getQuery();
            String more = form(query);
            if (!more.isEmpty()) q = q.isEmpty() ? more : q + "&" + more;
            return q.isEmpty() ? base : base + "?" + q;
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static String form(List<KeyValue> list) {
        StringBuilder sb = new StringBuilder();
        for (KeyValue kv : list) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(kv.key, StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(kv.value), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
