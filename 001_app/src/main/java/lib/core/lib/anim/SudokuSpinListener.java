package lib.core.lib.anim;

import android.animation.ValueAnimator;

import com.obrevel.sdk.everyday_188.SudokuLotteryView;
import com.obrevel.sdk.http.OnResult;

/**
 * Moves the lottery grid's highlight one cell on at each step of the spin, round the eight cells,
 * so that the last step lands on the cell whose bean is the reward; that bean is then reported.
 */
public class SudokuSpinListener implements ValueAnimator.AnimatorUpdateListener {
    public final SudokuLotteryView view;
    public final String rewardId;
    public final ValueAnimator animator;
    public final OnResult onResult;
    public int lastStep = -1;

    public SudokuSpinListener(SudokuLotteryView view, String rewardId, ValueAnimator animator, OnResult onResult) {
        this.view = view;
        this.rewardId = rewardId;
        this.animator = animator;
        this.onResult = onResult;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int step = (Integer) animation.getAnimatedValue();
        if (step == lastStep) {
            return;
        }
        lastStep = step;
        int reward = 0;
        for (int i = 0; i < 8; i++) {
            if (rewardId.equals(SudokuLotteryView.getLotteryBean(view, i).id)) {
                reward = i;
            }
        }
        // the last step (31) is on the reward's cell
        int position = (step + reward + 1) % 8;
        SudokuLotteryView.dimAllItems(view);
        SudokuLotteryView.accessShowItem(view, position);
        if (step == 31) {
            animator.removeAllUpdateListeners();
            onResult.onSuccessObject(SudokuLotteryView.getLotteryBean(view, reward));
        }
    }
}
