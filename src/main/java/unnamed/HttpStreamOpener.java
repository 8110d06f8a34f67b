/*
 * Opens an HTTP(S) GET for the download and recording paths of IptvUtils. Redirects are followed,
 * also between http and https; the extra headers (such as Range) go on every request. The answer
 * is wrapped in an HttpResponse: error statuses carry the error stream, so callers check the code.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpStreamOpener {
    public static HttpResponse openStream(String url, Map<String, String> headers) throws IOException {
        String current = url;
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("User-Agent", "IPTVNeon/1.3.1 (Android)");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            // At most 5 redirects are followed; the sixth 3xx answer is handed back as it is.
            if (code >= 300 && code < 400 && location != null && redirects < 5) {
                conn.disconnect();
                current = new URL(new URL(current), location).toString();
                continue;
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(code, in, conn.getContentType(), conn.getContentLengthLong());
        }
    }
}
