/*
 * Serializable model of one task, holding identity (taskId, taskName, bundleId), stock counts, a
 * status code, epoch-millisecond timestamps, a TaskConfig, steps and dependencies. Besides plain
 * accessors, it derives view values from the raw fields: the status code becomes a drawable id and
 * a label, the type string becomes a small int, remaining stock becomes a percentage, and expiry
 * is checked against the system clock. A label set is parsed lazily from taskLabels and cached in
 * labels. Equality and hashCode use only taskId, taskName and bundleId, and taskIntId reuses that
 * hash.
 */
package com.dorridor.gysdk.api.bean;

import android.text.TextUtils;

import com.dorridor.gysdk.R;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class TaskData implements Serializable {

    private String appIcon;
    private Long approveTime;
    private String bundleId;
    private Long checkoutTime;
    private TaskConfig config;
    private double currencyCount;
    private String currencyUnit;
    private List<PlatformDepend> depends;
    private Long expirationTime;
    private TaskDataDetail info;
    private String platformCode;
    private String productName;
    private String rejectedReason;
    private List<TaskStep> steps;
    private String storeName;
    private Long submitTime;
    private int taskCount;
    private String taskDataId;
    private String taskDescribe;
    private String taskId;
    private String taskName;
    private int taskResidueCount;
    private int taskStatus;
    private String taskType;
    private String taskLabels;
    /**
     * Cache written by labelSet. setTaskLabels does not clear it, so a non-empty cached set keeps
     * being returned after taskLabels changes.
     */
    private Set<String> labels;

    /**
     * Wraps submitTime as a Date. A null, zero or negative value gives null instead of a date near
     * the epoch.
     */
    public Date completeDateTime() {
        if (this.submitTime != null && this.submitTime > 0) {
            return new Date(this.submitTime);
        }
        return null;
    }

    /**
     * Same rule as completeDateTime: null, zero or negative expirationTime gives null.
     */
    public Date expirationDateTime() {
        if (this.expirationTime != null && this.expirationTime > 0) {
            return new Date(this.expirationTime);
        }
        return null;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public Long getApproveTime() {
        return approveTime;
    }

    public String getBundleId() {
        return bundleId;
    }

    public Long getCheckoutTime() {
        return checkoutTime;
    }

    public TaskConfig getConfig() {
        return config;
    }

    public double getCurrencyCount() {
        return currencyCount;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public List<PlatformDepend> getDepends() {
        return depends;
    }

    public Long getExpirationTime() {
        return expirationTime;
    }

    public TaskDataDetail getInfo() {
        return info;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public List<TaskStep> getSteps() {
        return steps;
    }

    public String getStoreName() {
        return storeName;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public String getTaskDataId() {
        return taskDataId;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskLabels() {
        return taskLabels;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskResidueCount() {
        return taskResidueCount;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTaskType() {
        return taskType;
    }

    public boolean hasDepends() {
        return depends != null && !depends.isEmpty();
    }

    /**
     * Case-insensitive mapping, with null first turned into an empty string: "com" or "COM" gives
     * 1, "CPA" gives 2. Anything else, including "ASO" and null, gives 0.
     */
    public int intType() {
        String type = (this.taskType == null ? "" : this.taskType).toUpperCase();
        switch (type) {
            case "COM":
                return 1;
            case "CPA":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Remaining stock as a whole percentage, truncated toward zero. For example, 3 left of 8 gives
     * 0.375, and 0.375 * 100 gives 37. A taskCount of 0 or less returns 0 before any division. The
     * result is not clamped, so a residue above the count gives more than 100.
     */
    public int inventoryRatio() {
        if (this.taskCount <= 0) {
            return 0;
        }
        float ratio = taskResidueCount * 1.f / taskCount;
        return (int) (ratio * 100);
    }

    public boolean isAso() {
        return "ASO".equalsIgnoreCase(this.taskType);
    }

    public boolean isComm() {
        return "COM".equalsIgnoreCase(this.taskType);
    }

    public boolean isOnDoing() {
        return this.taskStatus == 1;
    }

    /**
     * True once expirationTime, in epoch milliseconds, is at or before the current time. A null
     * expiration never times out. Unlike expirationDateTime, a value of 0 counts as already
     * expired here.
     */
    public boolean isTimeout() {
        return this.expirationTime != null && this.expirationTime <= System.currentTimeMillis();
    }

    /**
     * Any status other than 1 (the doing drawable in statusToResId) counts as disabled, even when
     * the task has not expired.
     */
    public boolean isTimeoutOrDisabled() {
        return getTaskStatus() != 1 || isTimeout();
    }

    /**
     * Returns the cached set when it is non-empty. Otherwise it splits taskLabels on commas and
     * underscores, drops empty pieces, caches the set and returns it; for example "a,b__c" yields
     * {a, b, c}. A null or empty taskLabels returns a fresh empty set. An empty cache fails the
     * first check and is rebuilt on every call. Callers receive the cached set itself, so changes
     * they make to it persist.
     */
    public Set<String> labelSet() {
        if (this.labels != null && !this.labels.isEmpty()) {
            return this.labels;
        }

        HashSet<String> labelSet = new HashSet<>();
        if (TextUtils.isEmpty(taskLabels)) {
            return labelSet;
        }

        String[] ls = TextUtils.split(taskLabels, Pattern.compile("[,_]"));
        for (int i = 0; i < ls.length; i++) {
            String s = ls[i];
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            labelSet.add(s);
        }
        this.labels = labelSet;
        return labelSet;
    }

    /**
     * 0 when no TaskConfig is set; otherwise the config's priority, which itself defaults to 0.
     */
    public int priority() {
        if (config != null) {
            return config.getPriority();
        }
        return 0;
    }

    /**
     * True if any step's isRuntimeWatch is true. A null or empty steps list gives false.
     */
    public boolean runtimeWatch() {
        if (steps != null) {
            for (int i = 0; i < steps.size(); i++) {
                if (steps.get(i).isRuntimeWatch()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setApproveTime(Long approveTime) {
        this.approveTime = approveTime;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setCheckoutTime(Long checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public void setConfig(TaskConfig config) {
        this.config = config;
    }

    public void setCurrencyCount(double currencyCount) {
        this.currencyCount = currencyCount;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public void setDepends(List<PlatformDepend> depends) {
        this.depends = depends;
    }

    public void setExpirationTime(Long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setInfo(TaskDataDetail info) {
        this.info = info;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public void setSteps(List<TaskStep> steps) {
        this.steps = steps;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setTaskDataId(String taskDataId) {
        this.taskDataId = taskDataId;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskLabels(String taskLabels) {
        this.taskLabels = taskLabels;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskResidueCount(int taskResidueCount) {
        this.taskResidueCount = taskResidueCount;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public boolean showTaskDescribe() {
        return !TextUtils.isEmpty(this.taskDescribe);
    }

    /**
     * Status 4 to 1 each map to one drawable: rejected, resolved, approving and doing. Status 0
     * splits on stock: the receivable drawable while taskResidueCount is above 0, otherwise sold
     * out. Unknown codes return 0, which is not a drawable id, so callers need to check for it
     * before setting an image.
     */
    public int statusToResId() {
        switch (taskStatus) {
            case 4: // 未通过
                return R.drawable.gy_task_status_rejected;
            case 3: // 已完成
                return R.drawable.gy_task_status_resolved;
            case 2: // 审核中
                return R.drawable.gy_task_status_approving;
            case 1: // 进行中
                return R.drawable.gy_task_status_doing;
            case 0: // 马上抢 & 已抢完
                if (taskResidueCount > 0) {
                    return R.drawable.gy_task_status_receivable;
                } else {
                    return R.drawable.gy_task_status_sold_out;
                }
            default:
                return 0;
        }
    }

    /**
     * Same status mapping as statusToResId, returning the label text instead; the two switches
     * must change together when a status is added. Status 0 likewise splits on taskResidueCount,
     * and unknown codes give an empty string.
     */
    public String statusToStr() {
        switch (taskStatus) {
            case 4: // 未通过
                return "未通过";
            case 3: // 已完成
                return "已完成";
            case 2: // 审核中
                return "审核中";
            case 1: // 进行中
                return "进行中";
            case 0: // 马上抢 & 已抢完
                if (taskResidueCount > 0) {
                    return "马上抢";
                } else {
                    return "已抢完";
                }
            default:
                return "";
        }
    }

    /**
     * Equals hashCode, so it comes from taskId, taskName and bundleId only, and two different
     * tasks can produce the same value.
     */
    public int taskIntId() {
        return hashCode();
    }

    /**
     * Compares only taskId, taskName and bundleId. Status, counts and timestamps are ignored, so
     * an updated copy of a task equals its older copy. These three fields must be non-null on this
     * object, because equals is called on them directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TaskData taskData = (TaskData) obj;
        return taskId.equals(taskData.taskId)
                && taskName.equals(taskData.taskName)
                && this.bundleId.equals(taskData.bundleId);
    }

    /**
     * Standard 31-multiplier combination over the same three fields that equals uses, so equal
     * tasks hash alike. Each field must be non-null.
     */
    @Override
    public int hashCode() {
        int result = taskId.hashCode();
        result = 31 * result + taskName.hashCode();
        result = 31 * result + bundleId.hashCode();
        return result;
    }

    /**
     * Prints identity, type, status and stock fields only; config, steps, labels and timestamps
     * are left out.
     */
    @Override
    public String toString() {
        return "TaskData{" +
                "taskId=" + taskId +
                ", taskDataId=" + taskDataId +
                ", taskType=" + taskType +
                ", taskName=" + taskName +
                ", bundleId=" + bundleId +
                ", taskStatus=" + taskStatus +
                ", taskCount=" + taskCount +
                ", taskResidueCount=" + taskResidueCount +
                '}';
    }
}
