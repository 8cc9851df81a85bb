/*
 * Receives the outcome of a payment as a success or a failure message string.
 */
package com.calratra.game.proxy;

public interface PayCallBack {
    void onSuccess(String sucessInfo);

    void onFail(String failInfo);
}
