// Stands in for the system WebView loading the reader page (as ShadowLoadingWebView) and running its selection script: it answers with the text the user selected.
package stubs.android;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebView.class)
public class ShadowSelectingWebView extends ShadowLoadingWebView {
    /** The text the user has selected on the page. */
    public String selection = "";

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (callback != null && script.contains("getTextToCopy()"))
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(JSONObject.quote(selection)));
    }
}
