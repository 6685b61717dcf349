package com.meltara.speech.voicereadsdk.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 直播挂件: 标题和商品列表; 以 JSON 写入 Parcel
 */
public class LiveVideoAccessory implements Parcelable {
    private String title;
    private List<LiveVideoGood> accessoryList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LiveVideoGood> getAccessoryList() {
        return accessoryList;
    }

    public void setAccessoryList(List<LiveVideoGood> accessoryList) {
        this.accessoryList = accessoryList;
    }

    public static final Creator<LiveVideoAccessory> CREATOR = new Creator<LiveVideoAccessory>() {
        @Override
        public LiveVideoAccessory createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), LiveVideoAccessory.class);
        }

        @Override
        public LiveVideoAccessory[] newArray(int size) {
            return new LiveVideoAccessory[size];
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
