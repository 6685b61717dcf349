package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * A fill-in question: an image with a shaded part whose words are the answer.
 */
public class FillingQuestionBean implements Serializable {
    public int qid;
    public String img;
    public String fillingTaskHint;
    public String fillingTaskRightAnswer;
}
