// Stand-in for QuickSDK's LogoutNotifier (the aggregation SDK is not rebuilt).
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
