/*
 * Holds a withdraw lottery result: reward id and text, balance, countdown, a display flag and two
 * task lists.
 */
package com.obrevel.sdk.everyday_188;

import com.obrevel.sdk.utils.HomeEntryBean;

import java.util.ArrayList;

public class WithdrawLotteryResultBean {
    public String id;
    public String reward;
    public float balance;
    public int countdown;
    public boolean showWxRedEnvelope;
    public ArrayList<HomeEntryBean> taskList;
    public ArrayList<HomeEntryBean> taskList2;
}
