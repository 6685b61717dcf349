/*
 * Public id, packageName and url strings plus an int monitorModel.
 */
package com.torravio.app.task.jtrw.bean;

public class BrowseTaskInfo {
	public String id;
	public String packageName;
	public String url;
	public int monitorModel;
}
