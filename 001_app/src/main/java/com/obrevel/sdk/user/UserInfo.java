package com.obrevel.sdk.user;

/**
 * The signed-in user of the host app, set when the home screen is opened.
 */
public class UserInfo {
    public static UserInfo instance;

    public String user_id;

    public static void initUserInfo(UserInfo userInfo) {
        instance = userInfo;
    }

    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
