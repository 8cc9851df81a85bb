// Stand-in for QuickSDK's ExitNotifier (the aggregation SDK is not rebuilt).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
