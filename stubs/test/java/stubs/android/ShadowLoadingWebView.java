// Stands in for the system WebView's load progress: once a page is loaded it reports 100% to the WebChromeClient, as Chromium does.
package stubs.android;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    @RealObject private WebView real;
    private int progress;

    @Implementation
    protected int getProgress() {
        return progress;
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // Only this load sets progress, and it goes straight to 100; a real WebView also reports
        // progress for loadUrl, usually in steps.
        progress = 100;
        new Handler(Looper.getMainLooper()).post(() -> {
            WebChromeClient client = getWebChromeClient();
            if (client != null) client.onProgressChanged(real, progress);
        });
    }
}
