/*
 * Single-method contract that takes a Runnable to run on the GL thread.
 */
package com.calratra.game.proxy;

public interface XMGLThreadRunner {
    void runOnGLThread(Runnable pRunnable);
}
