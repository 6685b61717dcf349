package com.obrevel.sdk.cpl_task;

import android.os.Parcel;
import android.os.Parcelable;

import app.cpl.feedback.UploadScreenshotBeanCreator;

/**
 * A picture a task asks for: its sample, what to show in it, and the one already uploaded, if any.
 * A guide item only shows its sample and takes no picture.
 */
public class UploadScreenshotBean implements Parcelable, java.io.Serializable {
    public static final Parcelable.Creator<UploadScreenshotBean> CREATOR = new UploadScreenshotBeanCreator();

    public String id;
    public String sample;
    public String uploaded;
    public String upload_introduce;
    public String upload_introduce2;
    public int guide;
    /** Text the user may copy for this picture (e.g. a code to enter in the app). */
    public String copyContent;
    /** The sample is a file on this device rather than a URL. */
    public boolean isSampleImgLocalUrl;

    public UploadScreenshotBean(Parcel in) {
        id = in.readString();
        sample = in.readString();
        uploaded = in.readString();
        upload_introduce = in.readString();
        upload_introduce2 = in.readString();
        guide = in.readInt();
        copyContent = in.readString();
        isSampleImgLocalUrl = in.readInt() != 0;
    }

    public boolean isGuide() {
        return guide == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sample);
        dest.writeString(uploaded);
        dest.writeString(upload_introduce);
        dest.writeString(upload_introduce2);
        dest.writeInt(guide);
        dest.writeString(copyContent);
        dest.writeInt(isSampleImgLocalUrl ? 1 : 0);
    }
}
