/*
 * Parcelable and Serializable pair of a title and a money text, with parcel reading delegated to
 * RuleCreator.
 */
package com.obrevel.sdk.question_task;

import internal.sdk.core.question.RuleCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Rule implements Parcelable, Serializable {
    public String title;
    public String money_txt;

    public static final Creator<Rule> CREATOR = new RuleCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public Rule() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title is written before money_txt, and RuleCreator has to read the two fields back in
        // that order.
        dest.writeString(this.title);
        dest.writeString(this.money_txt);
    }

    public Rule(String title, String money_txt) {
        this.title = title;
        this.money_txt = money_txt;
    }
}
