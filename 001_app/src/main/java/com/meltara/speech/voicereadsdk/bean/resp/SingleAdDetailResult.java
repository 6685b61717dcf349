package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * @description 单个广告详情, 服务端下发; 以 JSON 写入 Parcel
 */
public class SingleAdDetailResult implements Parcelable {
    public String adId;
    public String logId;
    public String tagId;
    public String adName;
    public String adContent;
    public String userId;
    public String token;
    public float eCPM;
    public float iCPMOne;
    public float iCPMTwo;
    public int maxReadNum;
    public int surplusReadNum;
    public float rewardCount;
    public String rewardName;
    public float windowHeightProportion;
    public AdvertAppInfo advertAppInfo;

    public static class AdvertAppInfo {
        public String appName;
        public String appVersion;
        public String advertIntroduce;
    }

    public static final Creator<SingleAdDetailResult> CREATOR = new Creator<SingleAdDetailResult>() {
        @Override
        public SingleAdDetailResult createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), SingleAdDetailResult.class);
        }

        @Override
        public SingleAdDetailResult[] newArray(int size) {
            return new SingleAdDetailResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }
}
