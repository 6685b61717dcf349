package com.yj.zbsdk.core.task;

import com.yj.zbsdk.floating.AsoStepID;

/** What a task step is doing now: a message, the step it belongs to and whether it failed. */
public class StepStatus {
    public final String message;
    public final AsoStepID id;
    public final boolean error;

    private StepStatus(String message, AsoStepID id, boolean error) {
        this.message = message;
        this.id = id;
        this.error = error;
    }

    public static StepStatus of(String message, AsoStepID id) {
        return new StepStatus(message, id, false);
    }

    public static StepStatus info(String message, AsoStepID id) {
        return new StepStatus(message, id, false);
    }

    public static StepStatus error(String message, AsoStepID id) {
        return new StepStatus(message, id, true);
    }

    @Override
    public String toString() {
        return id + " " + message;
    }
}
