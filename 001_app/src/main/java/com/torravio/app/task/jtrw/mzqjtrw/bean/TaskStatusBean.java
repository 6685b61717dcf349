/*
 * Plain data holder for one task's status values, filled and read elsewhere.
 */
package com.torravio.app.task.jtrw.mzqjtrw.bean;

public class TaskStatusBean {
    public boolean isClick;
    public String msg;
    public int offlineTime;
    public int serviceStatus;
    public int taskTime;
    public int totalTime;
}
