/*
 * Parcelable holder of a stage number, a pending reward string and a list of Stage items, with
 * reading delegated to QTaskRespBeanCreator.
 */
package com.obrevel.sdk.question_task;

import internal.sdk.core.question.QTaskRespBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrevel.sdk.download.Stage;

import java.util.List;

public class QTaskRespBean implements Parcelable {
    public static final int R = 0;
    public static final int E = 1;
    public static final int RR = 2;
    public static final int RE = 3;

    public int stage;
    public String pending_reward;
    public List<Stage> stages;

    public static final Creator<QTaskRespBean> CREATOR = new QTaskRespBeanCreator();

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public QTaskRespBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order stage, pending_reward, stages, and QTaskRespBeanCreator
        // has to read them back in that same order.
        dest.writeInt(this.stage);
        dest.writeString(this.pending_reward);
        dest.writeList(this.stages);
    }

    public QTaskRespBean(int stage, String pending_reward, List<Stage> stages) {
        this.stage = stage;
        this.pending_reward = pending_reward;
        this.stages = stages;
    }
}
