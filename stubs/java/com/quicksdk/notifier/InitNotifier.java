// Stand-in for QuickSDK's InitNotifier (the aggregation SDK is not rebuilt).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
