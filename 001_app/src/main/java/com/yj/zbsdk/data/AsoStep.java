package com.yj.zbsdk.data;

/** The steps of a task the platform is told of (BoostStep), with their numbers. */
public enum AsoStep {
    install(1),
    open(2),
    play(3),
    complete(4),
    release(5);

    public final int value;

    AsoStep(int value) {
        this.value = value;
    }
}
