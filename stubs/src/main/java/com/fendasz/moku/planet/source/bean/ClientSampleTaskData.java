// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): one task of the task list,
// a fastjson bean, with the user's apply record when the user has taken it.
package com.fendasz.moku.planet.source.bean;

public class ClientSampleTaskData {
    private Integer taskDataId;
    private String showName;
    private String icon;
    private Double price;
    private Integer cpl;
    private Integer easyTaskType;
    private Integer easy;
    private Integer surplusNum;
    private String url;
    private Integer gateType;
    private Integer taskType;
    private TaskDataApplyRecord taskDataApplyRecord;

    public static class TaskDataApplyRecord {
        private Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }

    public Integer getTaskDataId() {
        return taskDataId;
    }

    public void setTaskDataId(Integer taskDataId) {
        this.taskDataId = taskDataId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getCpl() {
        return cpl;
    }

    public void setCpl(Integer cpl) {
        this.cpl = cpl;
    }

    public Integer getEasyTaskType() {
        return easyTaskType;
    }

    public void setEasyTaskType(Integer easyTaskType) {
        this.easyTaskType = easyTaskType;
    }

    public Integer getEasy() {
        return easy;
    }

    public void setEasy(Integer easy) {
        this.easy = easy;
    }

    public Integer getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(Integer surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getGateType() {
        return gateType;
    }

    public void setGateType(Integer gateType) {
        this.gateType = gateType;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    public TaskDataApplyRecord getTaskDataApplyRecord() {
        return taskDataApplyRecord;
    }

    public void setTaskDataApplyRecord(TaskDataApplyRecord taskDataApplyRecord) {
        this.taskDataApplyRecord = taskDataApplyRecord;
    }
}
