/*
 * Pairs one home entry with its activity so that a tap makes the entry launch itself against that
 * activity; the listener holds no other state.
 */
package app.sdk.home.task;

import android.view.View;

import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.utils.HomeEntryBean;

public class HomeEntryClickListener implements View.OnClickListener {
    public final HomeEntryBean entry;
    public final SDKHomeActivity activity;

    public HomeEntryClickListener(SDKHomeActivity activity, HomeEntryBean entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        entry.launch(activity);
    }
}
