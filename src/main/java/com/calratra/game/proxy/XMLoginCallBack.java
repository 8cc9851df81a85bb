/*
 * Deprecated marker interface with no methods; XMLoginer still takes it.
 */
package com.calratra.game.proxy;

@Deprecated
public interface XMLoginCallBack {
}
