/*
 * Runs a fixed fetch pipeline whose steps subclasses supply. fetchDataAndDo takes the URL from
 * getUrl and builds parameters from it with collectParameters. It gets the raw body from
 * getHttpResponseContent, turns it into a response object with parseResponse, and passes getResult
 * of that object to the success callback.
 */
package com.calratra.game.proxy;

import android.content.Context;

import java.util.Map;

public abstract class BaseHttpClient {
    private static final String URL_ENCODING = "utf8";

    private String errorMsg;
    private Exception error;
    private Context context;

    public BaseHttpClient(Context context) {
        this.context = context;
    }
    
    /**
     * A null body ends the call here with no callback invoked; getHttpResponseContent receives
     * failureCallback itself. successCallback must be non-null whenever parsing succeeds, while
     * failureCallback may be null.
     */
    public void fetchDataAndDo(DoAfter successCallback, DoAfter failureCallback) {
        String url = this.getUrl();		        
        Map<String, String> map = collectParameters(url);
        byte[] data = getHttpResponseContent(url, map, failureCallback);
        
        if (data != null) {
			Object respDto = parseResponse(data);
        	
        	if (respDto != null)
        		successCallback.afterSuccess(getResult(respDto));
        	else if (failureCallback != null)
        		failureCallback.afterFailed(null, null);
        }
    }
    
	abstract Map collectParameters(Object url);

	abstract String getUrl();
	
	abstract Object getResult(Object respDto);

	abstract String getFailedMessage();
	
	abstract String getLoadingMessage();

	public abstract byte[] getHttpResponseContent(String url, Map<String, String> map, DoAfter failureCallback);
	
	abstract Object parseResponse(byte[] data);
}
