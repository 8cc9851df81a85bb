/*
 * Narrows parseResponse to return a JSONObject, so JSON-based clients hand getResult a JSONObject.
 */
package com.calratra.game.proxy;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseJSONClient extends BaseHttpClient {
	private static final String ENCODING = "utf8";
	
	public BaseJSONClient(Context context) {
		super(context);
	}

	@Override
	abstract JSONObject parseResponse(byte[] data);
}
