// Stand-in for QuickSDK's ExNode (the aggregation SDK is not rebuilt): where an error was reported.
package com.quicksdk.ex;

public class ExNode {
    public static final int INIT = 1;
    public static final int LOGIN = 2;
    public static final int LOGOUT = 3;
    public static final int PAY = 4;
    public static final int EXIT = 5;
}
