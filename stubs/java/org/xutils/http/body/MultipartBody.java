// Stands in for xUtils (org.xutils.http.body.MultipartBody): a multipart/form-data body of text fields and files.
package org.xutils.http.body;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;

public class MultipartBody implements RequestBody {
    private final List<KeyValue> multipartParams;
    private final String charset;
    private final String boundary = "----xu" + System.nanoTime();

    public MultipartBody(List<KeyValue> multipartParams, String charset) {
        this.multipartParams = multipartParams;
        this.charset = charset == null ? "UTF-8" : charset;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (KeyValue kv : multipartParams) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(kv.key).append('"');
            if (kv.value instanceof File) {
                File file = (File) kv.value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes(charset));
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } else {
                head.append("\r\n\r\n").append(kv.value);
                out.write(head.toString().getBytes(charset));
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
    }
}
