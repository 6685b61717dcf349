/*
 * Shows an eight-cell lottery grid with a balance header. initViews inflates the layout and caches
 * the three balance labels, eight amount labels and eight cell views. bindLotteryData then fills
 * in the balance and the amounts from a list that must hold at least eight beans.
 * playSpinAnimation runs a linear 0..31 ValueAnimator and passes each frame to a
 * SudokuSpinListener, which gets this view, the reward id, the animator and the callback. The
 * static helpers take the view as a parameter and change cell alpha or read beans: cells are
 * dimmed to 0.5 together and restored to 1 one at a time by zero-based position.
 */
package com.obrevel.sdk.everyday_188;

import app.sdk.home.util.AppUtils2;
import lib.core.lib.anim.SudokuSpinListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.http.OnResult;

import java.util.List;

public class SudokuLotteryView extends FrameLayout {

    public View itemView1;
    public View itemView2;
    public View itemView3;
    public View itemView4;
    public View itemView5;
    public View itemView6;
    public View itemView7;
    public View itemView8;

    public TextView amountText1;
    public TextView amountText2;
    public TextView amountText3;
    public TextView amountText4;
    public TextView amountText5;
    public TextView amountText6;
    public TextView amountText7;
    public TextView amountText8;

    public TextView balanceText;
    public TextView balanceSubText;
    public TextView noBalanceText;

    /**
     * Stays null until bindLotteryData runs, so getLotteryBean fails with a NullPointerException
     * before the first bind. The caller's list is held by reference.
     */
    public List<LotteryBean> lotteryBeans;

    public SudokuLotteryView(Context context) {
        super(context);
        initViews();
    }

    public SudokuLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SudokuLotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /** Highlights the item at the given position; used by the spin listener. */
    public static void accessShowItem(SudokuLotteryView view, int position) {
        view.showItem(position);
    }

    /**
     * Has no bounds check: a position outside the list's size throws IndexOutOfBoundsException.
     */
    public static LotteryBean getLotteryBean(SudokuLotteryView view, int position) {
        return view.lotteryBeans.get(position);
    }

    public final void initViews() {
        // Inflates with attachToRoot false so the inflated root itself is returned. The views are
        // looked up on that root, which is then attached once at the end by addView.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.obrevel_sudoku_lottery_lay, this, false);
        balanceText = root.findViewById(R.id.tv_balance);
        balanceSubText = root.findViewById(R.id.tv_balance_sub);
        noBalanceText = root.findViewById(R.id.tv_no_balance);
        amountText1 = root.findViewById(R.id.tv1);
        amountText2 = root.findViewById(R.id.tv2);
        amountText3 = root.findViewById(R.id.tv3);
        amountText4 = root.findViewById(R.id.tv4);
        amountText5 = root.findViewById(R.id.tv5);
        amountText6 = root.findViewById(R.id.tv6);
        amountText7 = root.findViewById(R.id.tv7);
        amountText8 = root.findViewById(R.id.tv8);

        itemView1 = root.findViewById(R.id.item1);
        itemView2 = root.findViewById(R.id.item2);
        itemView3 = root.findViewById(R.id.item3);
        itemView4 = root.findViewById(R.id.item4);
        itemView5 = root.findViewById(R.id.item5);
        itemView6 = root.findViewById(R.id.item6);
        itemView7 = root.findViewById(R.id.item7);
        itemView8 = root.findViewById(R.id.item8);

        addView(root);
    }

    /**
     * Needs at least eight beans, or the loop throws IndexOutOfBoundsException. Any beans after
     * the eighth are ignored. The list is stored before the balance is handled.
     */
    public void bindLotteryData(String balance, List<LotteryBean> lotteryBeans) {
        this.lotteryBeans = lotteryBeans;
        // When AppUtils2.isEmpty reports the balance as empty, both balance labels are hidden and
        // the no-balance message is shown. Otherwise the reverse happens and the balance text is
        // set.
        if (AppUtils2.isEmpty(balance)) {
            balanceText.setVisibility(View.GONE);
            balanceSubText.setVisibility(View.GONE);
            noBalanceText.setVisibility(View.VISIBLE);
        } else {
            balanceText.setVisibility(View.VISIBLE);
            balanceSubText.setVisibility(View.VISIBLE);
            noBalanceText.setVisibility(View.GONE);
            balanceText.setText(balance);
        }


        // Index i fills amount label i+1. For example, the bean at index 3 sets amountText4.
        for (int i = 0; i < 8; i++) {
            LotteryBean bean = lotteryBeans.get(i);
            switch (i) {
                case 0:
                    amountText1.setText(bean.amount);
                    break;
                case 1:
                    amountText2.setText(bean.amount);
                    break;
                case 2:
                    amountText3.setText(bean.amount);
                    break;
                case 3:
                    amountText4.setText(bean.amount);
                    break;
                case 4:
                    amountText5.setText(bean.amount);
                    break;
                case 5:
                    amountText6.setText(bean.amount);
                    break;
                case 6:
                    amountText7.setText(bean.amount);
                    break;
                case 7:
                    amountText8.setText(bean.amount);
                    break;
            }
        }
    }

    public void playSpinAnimation(String rewardId, OnResult onResult) {
        // The 32 values give 31 equal intervals over the 3000 ms linear run, so the animated int
        // steps about every 97 ms. Each call builds and starts a new animator.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31);

        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        // The listener receives the animator itself along with the reward id and the result
        // callback.
        animator.addUpdateListener(new SudokuSpinListener(this, rewardId, animator, onResult));
        animator.start();
    }

    /**
     * Sets all eight cells to half alpha. showItem brings back full alpha for one cell.
     */
    public static void dimAllItems(SudokuLotteryView view) {
        view.itemView1.setAlpha(0.5f);
        view.itemView2.setAlpha(0.5f);
        view.itemView3.setAlpha(0.5f);
        view.itemView4.setAlpha(0.5f);
        view.itemView5.setAlpha(0.5f);
        view.itemView6.setAlpha(0.5f);
        view.itemView7.setAlpha(0.5f);
        view.itemView8.setAlpha(0.5f);
    }

    /**
     * Position is zero-based, so 0 maps to itemView1. Values outside 0–7 match no case and change
     * nothing.
     */
    public final void showItem(int position) {
        switch (position) {
            case 0:
                itemView1.setAlpha(1);
                break;
            case 1:
                itemView2.setAlpha(1);
                break;
            case 2:
                itemView3.setAlpha(1);
                break;
            case 3:
                itemView4.setAlpha(1);
                break;
            case 4:
                itemView5.setAlpha(1);
                break;
            case 5:
                itemView6.setAlpha(1);
                break;
            case 6:
                itemView7.setAlpha(1);
                break;
            case 7:
                itemView8.setAlpha(1);
                break;
        }
    }

    /**
     * Colors both the main balance label and the sub label.
     */
    public void setBalanceColor(int color) {
        balanceText.setTextColor(color);
        balanceSubText.setTextColor(color);
    }

    public void setBalanceSub(String text) {
        balanceSubText.setText(text);
    }

    /**
     * Applies the same drawable resource to all eight cells.
     */
    public void setItemBg(int resId) {
        itemView1.setBackgroundResource(resId);
        itemView2.setBackgroundResource(resId);
        itemView3.setBackgroundResource(resId);
        itemView4.setBackgroundResource(resId);
        itemView5.setBackgroundResource(resId);
        itemView6.setBackgroundResource(resId);
        itemView7.setBackgroundResource(resId);
        itemView8.setBackgroundResource(resId);
    }

}
