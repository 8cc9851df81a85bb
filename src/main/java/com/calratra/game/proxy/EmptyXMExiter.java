/*
 * Exits by always calling onNo3rdExiterProvide, so the game shows its own exit screen.
 */
package com.calratra.game.proxy;

import android.app.Activity;

public class EmptyXMExiter implements XMExiter {

    @Override
    public void exit(Activity activity, XMExitCallback callback) {
        // 没有第三方退出界面，由游戏显示自己的
        callback.onNo3rdExiterProvide();
    }
}
