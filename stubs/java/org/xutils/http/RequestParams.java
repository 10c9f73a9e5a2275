// Stands in for xUtils (org.xutils.http.RequestParams): URL, headers, parameters and body of one request.
package org.xutils.http;

import org.xutils.common.util.KeyValue;
import org.xutils.http.body.RequestBody;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    final String uri;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** GET: query string; POST: body (form or multipart) */
    final List<KeyValue> params = new ArrayList<>();
    /** always in the query string */
    final List<KeyValue> queryParams = new ArrayList<>();
    boolean multipart;
    boolean asJsonContent;
    RequestBody requestBody;
    String bodyContent;
    int connectTimeout = 15 * 1000;
    String saveFilePath;
    boolean autoRename;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addParameter(String name, Object value) {
        params.add(new KeyValue(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new KeyValue(name, value));
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /** the body as it stands; the parameters then go into the query string */
    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /** the body as text (JSON with setAsJsonContent); the parameters then go into the query string */
    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** download the reply into this file (with a Callback.ProgressCallback<File>) */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** when the file exists, save under a new name beside it */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    @Override
    public String toString() {
        return uri;
    }
}
