package app.sdk.home.task;

import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.home_page.SdkHomeModelBean;

/**
 * After the novice dialog closes: the guide that the float entry's type calls for, or the answer
 * task guide when there is no float entry.
 */
public class FloatPopupRunnable implements Runnable {
    public final SDKHomeActivity activity;

    public FloatPopupRunnable(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SdkHomeModelBean result = ResultHolder.result;
        if (result == null || result.floatEntry == null) {
            new QuestionGuideRunnable(activity).run();
        } else if (result.floatEntry.isCylaTiaType()) {
            new CylaTiaGuideRunnable(activity).run();
        } else if (result.floatEntry.isEveryday88Type()) {
            new HomeGuideRunnable(activity).run();
        }
    }
}
