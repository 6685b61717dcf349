package com.obrevel.sdk.cpl_task;

import java.util.ArrayList;

/**
 * A CPL task's feedback (/app/channel/cplFeedback): the task's header, what the user sent last
 * (account, reason, more info, pictures) and where it stands: 0 none yet, 1 awaiting a reply,
 * 2 replied, 3 the game is offline.
 */
public class CplFeedbackBean {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_REPLIED = 2;
    public static final int STATE_INVALID = 3;

    public String id;
    public String app_logo;
    public String title;
    public String yellow_hint;
    public String game_account;
    public int reason = -1;
    public String more_info;
    public String feedback;
    public int state;
    public ArrayList<UploadScreenshotBean> screenshot_samples;

    public boolean isNormalStateFeedback() {
        return state == STATE_NORMAL;
    }

    public boolean isPendingStateFeedback() {
        return state == STATE_PENDING;
    }

    public boolean isRepliedStateFeedback() {
        return state == STATE_REPLIED;
    }

    public boolean isInvalidStateFeedback() {
        return state == STATE_INVALID;
    }

    public void changeToNormalState() {
        state = STATE_NORMAL;
    }
}
