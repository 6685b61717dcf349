package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * One option of a choice question; rightAnswer is the hint the server gives once the app was
 * opened.
 */
public class AnswerBean implements Serializable {
    public int aid;
    public String answer;
    public String rightAnswer;

    public boolean haveRightAnswer() {
        return rightAnswer != null && !rightAnswer.isEmpty();
    }
}
