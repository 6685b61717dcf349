/*
 * Holds an id and a type, a list of task type strings, an icon flag and two booleans, isSelect and
 * isLast, that start false and change only through their setters.
 */
package com.torravio.app.task.jtrw.bean;

import java.util.List;

public class HighTaskTypeForIdBean {

    private String id, type;
    private List<String> taskTypeList;
    private boolean isSelect, isLast;
    private String icon, iconFlag;

    public String getIconFlag() {
        return iconFlag;
    }

    public void setIconFlag(String iconFlag) {
        this.iconFlag = iconFlag;
    }

    public String getIcon() {
        return "";
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null if no list was set.
     */
    public List<String> getTaskTypeList() {
        return taskTypeList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getTaskTypeList.
     */
    public void setTaskTypeList(List<String> taskTypeList) {
        this.taskTypeList = taskTypeList;
    }
}
