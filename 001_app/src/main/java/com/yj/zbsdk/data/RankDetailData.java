package com.yj.zbsdk.data;

import java.util.ArrayList;

/** A rank period: its name, the user's id and place, whether it is on and an earlier one exists. */
public class RankDetailData {
    public String project;
    public String userid;
    public String myRank;
    public int status;
    public int pre_exist;
    public ArrayList<RankData> ranks = new ArrayList<>();
}
