/*
 * Describes one step of a task: string fields such as type, order, content, url, title and
 * parameter details, plus state set later, namely edited text, an image url, a bitmap, and select,
 * edit and submit flags. The int constants name step kinds, while steptype itself is kept as a
 * String, so matching the two needs a conversion by the caller. Only paramslength is parsed on
 * read; every other getter returns its stored value as is.
 */
package com.torravio.app.task.jtrw.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class HighTaskDetailsStepInfo implements Serializable{
    /**
     * Step kind codes are distinct and run from 1 to 17 with no constant for 14; STEP_DOWNLOAD
     * (16) is declared after STEP_COMMENT (17), so declaration order does not follow value.
     */
    public static final int STEP_TEXT = 1;
    public static final int STEP_LINK = 2;
    public static final int STEP_QRCODE = 3;
    public static final int STEP_UP_IMAGE = 4;
    public static final int STEP_IMAGE = 5;
    public static final int STEP_EDIT = 6;
    public static final int STEP_TEXT_STEP = 7;
    public static final int STEP_IMAGE_HORIZON = 8;

    public static final int STEP_COPY_LINK = 9;
    public static final int STEP_COPY_PASSWORD = 10;
    public static final int STEP_LINK_WX_QRCODE = 11;
    public static final int STEP_DWONLOAD_TIPS = 12;
    public static final int STEP_QUESTION = 13;
    public static final int STEP_APP = 15;
    public static final int STEP_COMMENT = 17;

    public static final int STEP_DOWNLOAD = 16;

    /**
     * packagename is public with no accessor, unlike platformpackagename, which is private and has
     * a getter and setter.
     */
    public String packagename;
    /**
     * All these fields are Strings, including steporder, paramslength and isfirstTaskStep; only
     * paramslength is converted on read, by getParamslength.
     */
    private String steporder, paramslength, isfirstTaskStep, checkpackagetips,
            steptype, stepcontent, stepurl, stepexplain, paramsname,
            paramskey, userparams, stepDesc, qrcodeweixinopendesc,
            steptitle, examtitle, id, steponepwdstate,
            platformpackagename, klappopendesc, qrcodeappopendesc,
            openstyle, copykjdesc, appNotInstallTip;
    /**
     * stepImageOne and stepImageTwo are strings, not images; the only image object held is
     * myBitmap.
     */
    private String stepImageOne;
    private String stepImageTwo;

    /**
     * userimageurl and myEditText start null and are filled only through their setters.
     */
    private String userimageurl;
    private String myEditText;
    /**
     * The class is Serializable but Bitmap is not, so myBitmap is transient and is null after
     * the step is deserialized.
     */
    private transient Bitmap myBitmap;
    /**
     * The three flags start false and change only through their setters; nothing here links them,
     * so for example isSubmit can be true while isEdit is false.
     */
    private boolean isSelectImage = false;
    private boolean isEdit = false;
    private boolean isSubmit = false;

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelectImage() {
        return isSelectImage;
    }

    public void setSelectImage(boolean selectImage) {
        isSelectImage = selectImage;
    }

    public String getSteporder() {
        return steporder;
    }

    public void setSteporder(String steporder) {
        this.steporder = steporder;
    }

    /**
     * isfirstTaskStep is returned as the raw string; callers decide which values count as true.
     */
    public String getIsfirstTaskStep() {
        return isfirstTaskStep;
    }

    public void setIsfirstTaskStep(String isfirstTaskStep) {
        this.isfirstTaskStep = isfirstTaskStep;
    }

    public String getSteptype() {
        return steptype;
    }

    public void setSteptype(String steptype) {
        this.steptype = steptype;
    }

    public String getStepcontent() {
        return stepcontent;
    }

    public void setStepcontent(String stepcontent) {
        this.stepcontent = stepcontent;
    }

    public String getStepurl() {
        return stepurl;
    }

    public void setStepurl(String stepurl) {
        this.stepurl = stepurl;
    }

    public String getStepexplain() {
        return stepexplain;
    }

    public void setStepexplain(String stepexplain) {
        this.stepexplain = stepexplain;
    }

    public String getParamsname() {
        return paramsname;
    }

    public void setParamsname(String paramsname) {
        this.paramsname = paramsname;
    }

    public String getParamskey() {
        return paramskey;
    }

    public void setParamskey(String paramskey) {
        this.paramskey = paramskey;
    }

    public String getUserparams() {
        return userparams;
    }

    public void setUserparams(String userparams) {
        this.userparams = userparams;
    }

    public String getStepDesc() {
        return stepDesc;
    }

    public void setStepDesc(String stepDesc) {
        this.stepDesc = stepDesc;
    }

    /**
     * Parses paramslength on each call: "12" gives 12, while null, "", "abc" or a value past the
     * int range throws NumberFormatException, which is caught, printed and turned into 0.
     */
    public int getParamslength() {
        try {
            return Integer.parseInt(paramslength);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Stores the raw string unchecked; a bad value only shows up later as 0 from getParamslength.
     */
    public void setParamslength(String paramslength) {
        this.paramslength = paramslength;
    }

    public String getQrcodeweixinopendesc() {
        return qrcodeweixinopendesc;
    }

    public void setQrcodeweixinopendesc(String qrcodeweixinopendesc) {
        this.qrcodeweixinopendesc = qrcodeweixinopendesc;
    }

    public String getSteptitle() {
        return steptitle;
    }

    public void setSteptitle(String steptitle) {
        this.steptitle = steptitle;
    }

    public String getExamtitle() {
        return examtitle;
    }

    public void setExamtitle(String examtitle) {
        this.examtitle = examtitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSteponepwdstate() {
        return steponepwdstate;
    }

    public void setSteponepwdstate(String steponepwdstate) {
        this.steponepwdstate = steponepwdstate;
    }

    public String getCheckpackagetips() {
        return checkpackagetips;
    }

    public void setCheckpackagetips(String checkpackagetips) {
        this.checkpackagetips = checkpackagetips;
    }

    public String getPlatformpackagename() {
        return platformpackagename;
    }

    public void setPlatformpackagename(String platformpackagename) {
        this.platformpackagename = platformpackagename;
    }

    public String getKlappopendesc() {
        return klappopendesc;
    }

    public void setKlappopendesc(String klappopendesc) {
        this.klappopendesc = klappopendesc;
    }

    public String getStepImageOne() {
        return stepImageOne;
    }

    public void setStepImageOne(String stepImageOne) {
        this.stepImageOne = stepImageOne;
    }

    public String getStepImageTwo() {
        return stepImageTwo;
    }

    public void setStepImageTwo(String stepImageTwo) {
        this.stepImageTwo = stepImageTwo;
    }

    public String getQrcodeappopendesc() {
        return qrcodeappopendesc;
    }

    public void setQrcodeappopendesc(String qrcodeappopendesc) {
        this.qrcodeappopendesc = qrcodeappopendesc;
    }

    public String getOpenstyle() {
        return openstyle;
    }

    public void setOpenstyle(String openstyle) {
        this.openstyle = openstyle;
    }

    public String getCopykjdesc() {
        return copykjdesc;
    }

    public void setCopykjdesc(String copykjdesc) {
        this.copykjdesc = copykjdesc;
    }

    public String getAppNotInstallTip() {
        return appNotInstallTip;
    }

    public void setAppNotInstallTip(String appNotInstallTip) {
        this.appNotInstallTip = appNotInstallTip;
    }

    public String getMyEditText() {
        return myEditText;
    }

    public void setMyEditText(String myEditText) {
        this.myEditText = myEditText;
    }

    public String getUserimageurl() {
        return userimageurl;
    }

    public void setUserimageurl(String userimageurl) {
        this.userimageurl = userimageurl;
    }

    /**
     * Also null until setMyBitmap is called, so callers need a null check either way.
     */
    public Bitmap getMyBitmap() {
        return myBitmap;
    }

    public void setMyBitmap(Bitmap myBitmap) {
        this.myBitmap = myBitmap;
    }

    /**
     * typeModel is public and starts at 1 rather than 0; it has no accessors and is not tied to
     * steptype or the STEP constants in this class.
     */
    public int typeModel = 1;

    /**
     * star is a public String with no accessors and no default.
     */
    public String star;
}
