package com.obrevel.sdk.daily_sign;

import com.obrevel.sdk.http.HttpResponseBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.ToastHelper;

/**
 * 每日签到: signs today in (the reply is the week's sign state) and opens the box that the signed
 * days unlock.
 */
public class CylaTiaModel {

    public SignData data;

    public static class SignDay {
        public int day;
        public String reward;
        public boolean signed;
    }

    public static class SignData {
        /** 已连续签到天数 */
        public int sign_days;
        /** 开宝箱需要的天数 */
        public int box_days;
        public boolean box_opened;
        public String box_reward;
        public ArrayList<SignDay> days;

        public boolean canOpenBox() {
            return !box_opened && sign_days >= box_days;
        }
    }

    public static class OpenBoxResult {
        public String title;
        public String subtitle;
    }

    /** Signs today in; on success data holds the new state. */
    public HttpResponseBean signIn() {
        HttpResponseBean response = ToastHelper.request("/app/sign/signIn", new HashMap(), SignData.class);
        if (response.success()) {
            data = (SignData) response.getDataBean();
        }
        return response;
    }

    public HttpResponseBean openBox() {
        return ToastHelper.request("/app/sign/openBox", new HashMap(), OpenBoxResult.class);
    }
}
