// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): what the detail screen of a
// task is opened with.
package com.fendasz.moku.planet.entity;

import android.os.Bundle;

public class TaskDetail {
    private final Bundle values = new Bundle();

    private TaskDetail() {
    }

    public int getTaskDataId() {
        return values.getInt("taskDataId");
    }

    /** The detail as intent extras, null values left out. */
    public Bundle toBundle() {
        return new Bundle(values);
    }

    public static class Builder {
        private final TaskDetail detail = new TaskDetail();

        public Builder(int taskDataId) {
            detail.values.putInt("taskDataId", taskDataId);
        }

        private Builder put(String key, Integer value) {
            if (value != null) {
                detail.values.putInt(key, value);
            }
            return this;
        }

        public Builder cpl(Integer cpl) {
            return put("cpl", cpl);
        }

        public Builder applyRecordStatus(Integer status) {
            return put("applyRecordStatus", status);
        }

        public Builder easyTaskType(Integer easyTaskType) {
            return put("easyTaskType", easyTaskType);
        }

        public Builder easy(Integer easy) {
            return put("easy", easy);
        }

        public Builder surplusNum(Integer surplusNum) {
            return put("surplusNum", surplusNum);
        }

        public Builder url(String url) {
            if (url != null) {
                detail.values.putString("url", url);
            }
            return this;
        }

        public Builder gateType(Integer gateType) {
            return put("gateType", gateType);
        }

        public Builder taskType(Integer taskType) {
            return put("taskType", taskType);
        }

        public TaskDetail builder() {
            return detail;
        }
    }
}
