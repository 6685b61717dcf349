package com.obrevel.sdk.download;

import java.io.Serializable;
import java.util.List;

/**
 * A choice question and its options.
 */
public class QuestionBean implements Serializable {
    public static final String[] ANSWER_NO = {"A", "B", "C", "D"};
    public int qid;
    public String question;
    public List<AnswerBean> answers;
}
