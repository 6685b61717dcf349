/*
 * Holds the four gather fields of one task step (order, type, text and URL) in a plain bean. The
 * static factory fills them field by field from a TaskStep, so the step's other fields, such as
 * keyword, explanation and URLs, are left out.
 */
package com.dorridor.gysdk.api.bean;

public class SubmitTaskStep {

    private String gatherText;
    private int gatherType;
    private String gatherUrl;
    private int stepOrder;

    /**
     * Copies only stepOrder, gatherType, gatherText and gatherUrl. The strings are the same
     * references held by the source step. A null taskStep throws NullPointerException at the first
     * getter.
     */
    public static SubmitTaskStep fromTaskStep(TaskStep taskStep) {
        SubmitTaskStep step = new SubmitTaskStep();
        step.setStepOrder(taskStep.getStepOrder());
        step.setGatherType(taskStep.getGatherType());
        step.setGatherText(taskStep.getGatherText());
        step.setGatherUrl(taskStep.getGatherUrl());
        return step;
    }

    public String getGatherText() {
        return gatherText;
    }

    public int getGatherType() {
        return gatherType;
    }

    public String getGatherUrl() {
        return gatherUrl;
    }

    public int getStepOrder() {
        return stepOrder;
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

    public void setStepOrder(int stepOrder) {
        this.stepOrder = stepOrder;
    }
}
