package internal.sdk.core.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrevel.sdk.question_task.Rule;

/**
 * Reads a Rule in the order writeToParcel writes it.
 */
public class RuleCreator implements Parcelable.Creator<Rule> {
    @Override
    public Rule createFromParcel(Parcel in) {
        return new Rule(in.readString(), in.readString());
    }

    @Override
    public Rule[] newArray(int size) {
        return new Rule[size];
    }
}
