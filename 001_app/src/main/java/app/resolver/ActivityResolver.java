package app.resolver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

import java.util.Map;

/**
 * Opens a step's URLs from the task detail screen in the app that handles them.
 */
public final class ActivityResolver {
    public Activity activity;
    public final ComponentResolver componentResolver = new ComponentResolver();

    public ActivityResolver(Activity activity) {
        this.activity = activity;
    }

    /** Opens the URL with a view intent; the headers go along for a browser. */
    public void openUrl(String url, Map<String, String> headers) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!headers.isEmpty()) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            intent.putExtra(Browser.EXTRA_HEADERS, bundle);
        }
        activity.startActivity(intent);
    }

    public final class ComponentResolver {
        /** The short name of the activity that would open the intent, or null if none would. */
        public String resolveComponentName(Intent intent) {
            ComponentName name = intent.resolveActivity(activity.getPackageManager());
            return name == null ? null : name.toShortString();
        }
    }
}
