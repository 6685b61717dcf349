package internal.sdk.core.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrevel.sdk.question_task.QTaskRespBean;

import java.util.ArrayList;

/**
 * Reads a QTaskRespBean in the order writeToParcel writes it.
 */
public class QTaskRespBeanCreator implements Parcelable.Creator<QTaskRespBean> {
    @Override
    public QTaskRespBean createFromParcel(Parcel in) {
        int stage = in.readInt();
        String pendingReward = in.readString();
        ArrayList stages = new ArrayList();
        in.readList(stages, getClass().getClassLoader());
        return new QTaskRespBean(stage, pendingReward, stages);
    }

    @Override
    public QTaskRespBean[] newArray(int size) {
        return new QTaskRespBean[size];
    }
}
