/*
 * Eagerly built process-wide singleton whose dev flag starts false and can only be switched on,
 * never off, by setToDevEnvironment.
 */
package com.calratra.game.proxy;

public class XMEnvironment {

    private static final XMEnvironment instance = new XMEnvironment();
    private boolean devEnvironment = false;

    public static XMEnvironment getInstance() {
        return instance;
    }

    public void setToDevEnvironment() {
        devEnvironment = true;
    }
}
