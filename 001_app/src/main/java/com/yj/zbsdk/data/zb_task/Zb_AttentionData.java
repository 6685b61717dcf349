package com.yj.zbsdk.data.zb_task;

/** A user the user follows, or a follower. */
public class Zb_AttentionData {
    public String id;
    public String nickname;
    public String head_img;
    public String time;
}
