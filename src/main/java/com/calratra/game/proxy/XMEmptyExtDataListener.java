/*
 * Extra-data listener whose setExtData ignores every call and every argument.
 */
package com.calratra.game.proxy;

import android.app.Activity;

public class XMEmptyExtDataListener implements XMExtDataListener {

    @Override
    public void setExtData(Activity activity, String data) {
    }
}
