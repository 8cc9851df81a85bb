/*
 * Callbacks an exiter uses to report how exiting should go on.
 */
package com.calratra.game.proxy;

public interface XMExitCallback {
    // 没有第三方退出界面，由游戏自己显示
    void onNo3rdExiterProvide();

    void onExit();
}
