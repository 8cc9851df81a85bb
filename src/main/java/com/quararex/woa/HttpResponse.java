/*
 * Immutable result of one HTTP call, holding a status code and a body; it counts as a success only
 * for status 200 with a body present.
 */
package com.quararex.woa;

import java.net.HttpURLConnection;

public class HttpResponse {

    private final int statusCode;
    private final String body;

    /**
     * Package-private, so only code in this package builds responses.
     */
    HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public boolean isSuccess() {
        // A 200 with a null body is not a success, and neither is any other 2xx status.
        return statusCode == HttpURLConnection.HTTP_OK && body != null;
    }

    /** The HTTP status, or NetworkClient.NETWORK_ERROR when the network failed. */
    public int getErrorCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
