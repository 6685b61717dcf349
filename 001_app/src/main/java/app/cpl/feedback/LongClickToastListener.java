/*
 * Long-click handler that shows a long toast with the SDK context's OAID as text, then returns
 * false so the long click is not reported as consumed.
 */
package app.cpl.feedback;

import android.view.View;
import android.widget.Toast;

import sdk.util.StringUtils;
import app.common.SdkContext;
import app.common.ToastHelper;

public class LongClickToastListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(v.getContext(),
                StringUtils.createBuilder("").append(((SdkContext) ToastHelper.context).getOaid()).toString(),
                Toast.LENGTH_LONG).show();
        return false;
    }
}
