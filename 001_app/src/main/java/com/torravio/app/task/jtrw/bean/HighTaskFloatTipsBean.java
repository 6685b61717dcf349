/*
 * Holds seven tip texts in three groups (aso, app, and a single high tip), each starting with a
 * built-in Chinese default, so the getters return text even if no setter runs.
 */
package com.torravio.app.task.jtrw.bean;

public class HighTaskFloatTipsBean {

    /**
     * The aso and app groups start with the same three texts, one each for start, in-progress and
     * end; setting one group leaves the other unchanged.
     */
    public String asoTipsStart = "下载并截图后再进行试玩";
    public String asoTipsIng = "试玩结束后再截图上传哦";
    public String asoTipsEnd = "请返回上传截图";

    public String appTipsStart = "下载并截图后再进行试玩";
    public String appTipsIng = "试玩结束后再截图上传哦";
    public String appTipsEnd = "请返回上传截图";

    public String highTips = "根据任务要求完成任务吧";

    public String getAppTipsEnd() {
        return appTipsEnd;
    }

    public String getAppTipsIng() {
        return appTipsIng;
    }

    public String getAppTipsStart() {
        return appTipsStart;
    }

    public String getAsoTipsEnd() {
        return asoTipsEnd;
    }

    public String getAsoTipsIng() {
        return asoTipsIng;
    }

    public String getAsoTipsStart() {
        return asoTipsStart;
    }

    public String getHighTips() {
        return highTips;
    }

    /**
     * Setters store whatever they receive, null included, replacing the default with no fallback.
     */
    public void setAppTipsEnd(String appTipsEnd) {
        this.appTipsEnd = appTipsEnd;
    }

    public void setAppTipsIng(String appTipsIng) {
        this.appTipsIng = appTipsIng;
    }

    public void setAppTipsStart(String appTipsStart) {
        this.appTipsStart = appTipsStart;
    }

    public void setAsoTipsEnd(String asoTipsEnd) {
        this.asoTipsEnd = asoTipsEnd;
    }

    public void setAsoTipsIng(String asoTipsIng) {
        this.asoTipsIng = asoTipsIng;
    }

    public void setAsoTipsStart(String asoTipsStart) {
        this.asoTipsStart = asoTipsStart;
    }

    public void setHighTips(String highTips) {
        this.highTips = highTips;
    }
}
