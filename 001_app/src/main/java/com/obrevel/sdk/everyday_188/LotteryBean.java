package com.obrevel.sdk.everyday_188;

/**
 * One cell of the lottery grid: the amount it shows.
 */
public class LotteryBean {
    public String amount;
}
