/*
 * Keeps navigation to one URL prefix inside the WebView and sends every other URL to the system as
 * an ACTION_VIEW intent. It reloads the activity's UI when the renderer process dies.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlalix.iptvneon.MainActivity;

public final class IptvWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public IptvWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        var url = request.getUrl().toString();
        // Pages of the local origin (its scheme and host) stay in the WebView; anything else opens
        // externally.
        if ("https".equals(request.getUrl().getScheme()) && "webui.example".equals(request.getUrl().getHost())) return false;
        try {
            // A failure, such as no app able to handle the URI, is swallowed. True is still
            // returned, so the WebView does not load the URL itself.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        try {
            MainActivity.reloadUi(activity);
        } catch (Exception ignored) {
        }
        // Returning true tells WebView the crash was handled, so the app process is not killed.
        return true;
    }
}
