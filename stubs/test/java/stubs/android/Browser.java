// Stands in for a web browser on the device: AppAuth finds it installed; the user fills in and sends a page's form
// (the page's query parameters go along as its hidden fields); a redirect to the app's address goes to the app.
package stubs.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

public final class Browser {
    public static void install() {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = browser.getPackageName();
        info.signatures = new Signature[] {new Signature("0102")};
        pm.installPackage(info);
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    /** Sends the form of the page shown at page with the fields the user filled in ("name=value&..."). */
    public static HttpURLConnection submit(Uri page, String fields) throws IOException {
        return post(page.buildUpon().clearQuery().build().toString(), page.getEncodedQuery() + "&" + fields);
    }

    /** A form sent to url; redirects are not followed. */
    public static HttpURLConnection post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    /** The response redirects to the app's address: the link goes to the app's activity for it. */
    public static void follow(HttpURLConnection response) throws IOException {
        if (response.getResponseCode() != 302) throw new IllegalStateException("no redirect: " + response.getResponseCode());
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
