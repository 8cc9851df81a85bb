/*
 * Process-wide static flags for three lifecycle steps, all false at start.
 */
package com.calratra.game.proxy;

public class Var {
    public static boolean applicationInitCalled = false;
    public static boolean onCreateCalled = false;
    public static boolean onResumeCalled = false;
}
