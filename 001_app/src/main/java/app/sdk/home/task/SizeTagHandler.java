/*
 * Lets Html parsing handle a custom "size" tag, matched case-insensitively, by enlarging the text
 * between its opening and closing tags. Between the two calls, the start and end offsets are kept
 * in the activity's scrollState and retryCount fields.
 */
package app.sdk.home.task;

import android.text.Editable;
import android.text.Html;
import android.text.style.AbsoluteSizeSpan;

import com.obrevel.sdk.home_page.SDKHomeActivity;

import org.xml.sax.XMLReader;

import app.sdk.home.util.DensityUtil;

public class SizeTagHandler implements Html.TagHandler {
    public final SDKHomeActivity activity;

    public SizeTagHandler(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                // On the opening tag, only the current text length is recorded as the start of the
                // sized text. A second opening tag before a closing one overwrites this start.
                this.activity.scrollState = output.length();
                return;
            }
            this.activity.retryCount = output.length();
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.getInstance().dp(24.0f));
            // AbsoluteSizeSpan's int constructor takes pixels, so 24 goes through DensityUtil.dp.
            // Example: "Total: <size>12</size>" records 7 at the opening tag and 9 at the closing
            // one, so the span covers "12".
            output.setSpan(absoluteSizeSpan, this.activity.scrollState, this.activity.retryCount, 33);
        }
    }
}
