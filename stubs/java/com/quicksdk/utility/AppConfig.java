// Stand-in for QuickSDK's AppConfig (the aggregation SDK is not rebuilt): the product code and channel type that Sdk.init keeps.
package com.quicksdk.utility;

public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private String productCode;
    private int channelType;

    public static AppConfig getInstance() {
        return instance;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
