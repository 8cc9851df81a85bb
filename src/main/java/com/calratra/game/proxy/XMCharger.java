/*
 * Contract for taking payment, given a context and either charge or pay parameters.
 */
package com.calratra.game.proxy;

import android.content.Context;

public interface XMCharger {
    void charge(Context context, XMChargeParams params);

    void pay(Context context, XMPayParams payParams);
}
