/*
 * Describes a logged-in user, as handed to XMUserListener.onLoginSuccess and
 * JniHelper.onLoginSuccess. User id, channel id, token, user name and product code are fixed by
 * the constructor and can only be read. Channel user id and channel label start null and are
 * filled later through their setters.
 */
package com.calratra.game.proxy;

public class XMUser {
    private String userId;
    private String channelId;
    private String token;
    private String userName;
    private String productCode;
    /**
     * Stays null until setChannelUserId runs, so readers must allow for null here and in
     * channelLabel.
     */
    private String channelUserId;
    private String channelLabel;

    public XMUser(String userId, String channelId, String token, String userName, String productCode) {
        this.userId = userId;
        this.channelId = channelId;
        this.token = token;
        this.userName = userName;
        this.productCode = productCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }
}
