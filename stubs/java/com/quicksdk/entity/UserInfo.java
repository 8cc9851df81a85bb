// Stand-in for QuickSDK's UserInfo (the aggregation SDK is not rebuilt): the signed-in channel user.
package com.quicksdk.entity;

public class UserInfo {

    private String uid;
    private String userName;
    private String token;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
