/*
 * Serializable model of one step of a task: an explanation, a sample image URL, an optional
 * keyword to copy, and URLs to open or download. gatherType selects what the step gathers (1 is an
 * image and 2 is text), and the gatherText and gatherUrl fields hold the result. Predicates turn
 * these raw fields into display decisions, and buttonTextV2 picks one button label from them in a
 * fixed order of precedence. runtimeWatch is stored as an int but written through a boolean
 * setter.
 */
package com.dorridor.gysdk.api.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TaskStep implements Serializable {

    private int jumpType;
    private String keyword;
    private boolean needCopyKeyword;
    private String stepExplain;
    private int stepOrder;
    private String stepWebUrl;

    private String gatherText;
    private int gatherType;
    private String gatherUrl;
    private String url;

    private int websiteType;
    private String websiteUrl;
    /**
     * Int flag. setRuntimeWatch stores 1 or 0, and isRuntimeWatch treats any positive value as on,
     * so a deserialized value such as 2 also counts as on.
     */
    private int runtimeWatch;

    public String getGatherText() {
        return gatherText;
    }

    public int getGatherType() {
        return this.gatherType;
    }

    public String getGatherUrl() {
        return gatherUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getStepExplain() {
        return stepExplain;
    }

    public int getStepOrder() {
        return stepOrder;
    }

    public String getStepWebUrl() {
        return stepWebUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getWebsiteType() {
        return websiteType;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public boolean hasOpenUrl() {
        return !TextUtils.isEmpty(this.url);
    }

    public boolean hasSampleImage() {
        return !TextUtils.isEmpty(this.stepWebUrl);
    }

    public boolean hasWebsiteUrl() {
        return !TextUtils.isEmpty(this.websiteUrl);
    }

    public boolean isCopy() {
        return this.needCopyKeyword;
    }

    /**
     * Only types 1 and 2 count; the default 0 or any other value means the step gathers nothing.
     */
    public boolean isGather() {
        return isGatherText() || isGatherImage();
    }

    public boolean isGatherImage() {
        return this.gatherType == 1;
    }

    public boolean isGatherText() {
        return this.gatherType == 2;
    }

    public boolean isNeedCopyKeyword() {
        return needCopyKeyword;
    }

    public boolean isRuntimeWatch() {
        return runtimeWatch > 0;
    }

    /**
     * True exactly when buttonTextV2 returns non-empty text: there is a copyable keyword, a
     * website URL or an open URL.
     */
    public boolean needShowButtonV2() {
        return showCopyButton() || hasWebsiteUrl() || hasOpenUrl();
    }

    public void setGatherText(String gatherText) {
        this.gatherText = gatherText;
    }

    public void setGatherType(int gatherType) {
        this.gatherType = gatherType;
    }

    public void setGatherUrl(String gatherUrl) {
        this.gatherUrl = gatherUrl;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNeedCopyKeyword(boolean needCopyKeyword) {
        this.needCopyKeyword = needCopyKeyword;
    }

    public void setRuntimeWatch(boolean runtimeWatch) {
        this.runtimeWatch = runtimeWatch ? 1 : 0;
    }

    public void setStepExplain(String stepExplain) {
        this.stepExplain = stepExplain;
    }

    public void setStepOrder(int stepOrder) {
        this.stepOrder = stepOrder;
    }

    public void setStepWebUrl(String stepWebUrl) {
        this.stepWebUrl = stepWebUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebsiteType(int websiteType) {
        this.websiteType = websiteType;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    /**
     * Needs both the copy flag and a non-empty keyword; either one alone shows no copy button.
     */
    public boolean showCopyButton() {
        return isCopy() && !TextUtils.isEmpty(keyword);
    }

    /**
     * Prints only the order and gathered values; keyword and URLs are left out.
     */
    @Override
    public String toString() {
        return "TaskStep{" +
                "stepOrder=" + stepOrder +
                ", gatherUrl='" + gatherUrl + '\'' +
                ", gatherText='" + gatherText + '\'' +
                '}';
    }

    /**
     * An open URL wins outright with the open label. Otherwise a website URL sets the link label
     * when websiteType is 1, or the download label for any other type, replacing a copy label set
     * just before. Otherwise the copy label is used when showCopyButton holds. With none of these,
     * the result is empty.
     */
    public String buttonTextV2() {
        String text = "";
        if (showCopyButton()) {
            text = "点击复制";
        }
        if (hasOpenUrl()) {
            return "点击打开";
        } else if (hasWebsiteUrl()) {
            if (websiteType == 1) {
                text = "打开链接";
            } else {
                text = "点击下载";
            }
        }
        return text;
    }

}
