/*
 * Holds the details of one task (ids, names, images, action and package settings, the aso fields,
 * check flags and timing values), mostly as strings with accessors. Two values, longtime and
 * temptotal, are stored as strings and converted by their getters, each with its own fallback,
 * while monitortime, applyTime and totalTime are already numbers. The isEnd flag starts false and
 * changes only through setEnd.
 */
package com.torravio.app.task.jtrw.bean;

public class NowTaskInfo {
	private String id;
	private String taskimage;
	private String image;
	private String taskname;
	private String longtime;
	private String point;
	private String temptotal;
	private String actiontype;
	private String typename;
	private String actionurl;
	private String actionpackagename;
	private String actionmarketpath;
	private String pageurl;
	private String searchword;
	private String redpackagenum;
	/**
	 * appcheckflag, submitcheckflag and actionflag are kept as raw strings; this class gives them
	 * no meaning or default.
	 */
	private String appcheckflag;
	private String packagename;
	private String submitcheckflag;
	private String actionflag;

	/**
	 * monitortime is an int, while applyTime and totalTime are longs; all three start at 0 and are
	 * never derived from the string fields.
	 */
	private int monitortime;
	private String taskid;
	private long applyTime;
	private String asotype;
	private String asotaskprocess;
	private String webUrl;
	private long totalTime;
	private boolean isEnd;


	public String getAppcheckflag() {
		return appcheckflag;
	}

	public void setAppcheckflag(String appcheckflag) {
		this.appcheckflag = appcheckflag;
	}

	public String getActionflag() {
		return actionflag;
	}

	public void setActionflag(String actionflag) {
		this.actionflag = actionflag;
	}

	public String getSubmitcheckflag() {
		return submitcheckflag;
	}

	public void setSubmitcheckflag(String submitcheckflag) {
		this.submitcheckflag = submitcheckflag;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}

	public String getRedpackagenum() {
		return redpackagenum;
	}

	public void setRedpackagenum(String redpackagenum) {
		this.redpackagenum = redpackagenum;
	}

	/**
	 * totalTime is set and read as given; nothing here relates it to applyTime or longtime.
	 */
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getAsotype() {
		return asotype;
	}

	public void setAsotype(String asotype) {
		this.asotype = asotype;
	}

	public String getAsotaskprocess() {
		return asotaskprocess;
	}

	public void setAsotaskprocess(String asotaskprocess) {
		this.asotaskprocess = asotaskprocess;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getSearchword() {
		return searchword;
	}

	public void setSearchword(String searchword) {
		this.searchword = searchword;
	}

	public int getMonitortime() {
		return monitortime;
	}

	public void setMonitortime(int monitortime) {
		this.monitortime = monitortime;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getPageurl() {
		return pageurl;
	}

	public void setPageurl(String pageurl) {
		this.pageurl = pageurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getTaskimage() {
		return taskimage;
	}

	public void setTaskimage(String taskimage) {
		this.taskimage = taskimage;
	}

	/**
	 * Parses longtime on each call: "300" gives 300, while null, "", "5m" or " 300" with a space
	 * throw NumberFormatException, which is caught and turned into 0 without logging.
	 */
	public long getLongtime() {
		try {
			return Long.parseLong(longtime);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Stores the raw string, so a bad value is kept and re-parsed, falling back to 0, on every
	 * getLongtime call.
	 */
	public void setLongtime(String longtime) {
		this.longtime = longtime;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * Parses temptotal like getLongtime, but a failed parse gives 1 rather than 0: "4" gives 4,
	 * null or "x" gives 1, while a valid "0" still gives 0.
	 */
	public int getTemptotal() {
		try {
			return Integer.parseInt(temptotal);
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * Same as setLongtime: there is no check, so getTemptotal returns 1 for any value it cannot
	 * parse.
	 */
	public void setTemptotal(String temptotal) {
		this.temptotal = temptotal;
	}

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getActionurl() {
		return actionurl;
	}

	public void setActionurl(String actionurl) {
		this.actionurl = actionurl;
	}

	public String getActionpackagename() {
		return actionpackagename;
	}

	public void setActionpackagename(String actionpackagename) {
		this.actionpackagename = actionpackagename;
	}

	public String getActionmarketpath() {
		return actionmarketpath;
	}

	public void setActionmarketpath(String actionmarketpath) {
		this.actionmarketpath = actionmarketpath;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
