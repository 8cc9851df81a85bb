/*
 * Success and failure callbacks for fetchDataAndDo; afterFailed may receive two nulls.
 */
package com.calratra.game.proxy;

public interface DoAfter {
	abstract void afterSuccess(Object obj);
	abstract void afterFailed(String message, Exception error);
}
