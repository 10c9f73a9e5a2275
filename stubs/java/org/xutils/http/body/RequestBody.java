// Stands in for xUtils (org.xutils.http.body.RequestBody): a request body that writes itself.
package org.xutils.http.body;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    String getContentType();

    void writeTo(OutputStream out) throws IOException;
}
