/*
 * Parcelable creator that rebuilds an UploadScreenshotBean by passing the parcel to its
 * constructor. It also allocates arrays of the requested size whose elements start as null.
 */
package app.cpl.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrevel.sdk.cpl_task.UploadScreenshotBean;

public class UploadScreenshotBeanCreator implements Parcelable.Creator<UploadScreenshotBean> {
    @Override
    public UploadScreenshotBean createFromParcel(Parcel source) {
        return new UploadScreenshotBean(source);
    }

    @Override
    public UploadScreenshotBean[] newArray(int size) {
        return new UploadScreenshotBean[size];
    }
}
