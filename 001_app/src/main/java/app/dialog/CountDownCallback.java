package app.dialog;

/**
 * Ticks of a CountDownTextView: the count left at each tick, then the end.
 */
public interface CountDownCallback {
    void onTick(int count);

    void onFinish();
}
