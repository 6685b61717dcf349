package com.obrevel.sdk.everyday_188;

/**
 * One cell of the lottery grid: its reward's id and the amount it shows.
 */
public class LotteryBean {
    public String id;
    public String amount;
}
