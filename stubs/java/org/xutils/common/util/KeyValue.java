// Stands in for xUtils (org.xutils.common.util.KeyValue): one named value of a request; a File value is sent
// as a file part of a multipart body.
package org.xutils.common.util;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
