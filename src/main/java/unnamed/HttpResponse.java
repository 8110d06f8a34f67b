/*
 * Immutable holder for an HTTP status code, body stream, content type and length; a null content
 * type is stored as an empty string.
 */
package unnamed;

import java.io.InputStream;

public final class HttpResponse {
    public final int statusCode;
    public final InputStream stream;
    public final String contentType;
    public final long length;

    public HttpResponse(int code, InputStream in, String type, long len) {
        statusCode = code;
        stream = in;
        contentType = type == null ? "" : type;
        length = len;
    }
}
