package app.task.api.model;

import com.yj.zbsdk.cpa.CpaTaskInfo;

import org.json.JSONObject;

/** A CPA task read from the list's BusParam entry. */
public class CpaTaskImpl implements CpaTaskInfo {
    public final int taskId;
    public final String title;
    public final String packageName;
    public final boolean underway;

    public CpaTaskImpl(JSONObject json) {
        taskId = json.optInt("TaskId");
        title = json.optString("Title");
        packageName = json.optString("PackageName");
        underway = json.optBoolean("Underway");
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isUnderway() {
        return underway;
    }
}
