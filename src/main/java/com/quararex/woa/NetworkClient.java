/*
 * Sends one form-encoded POST to the passport and returns the status plus the body, also storing
 * the status in a static field for getStatusCode. A reply other than 200 gives a null body. Any
 * IOException is logged and reported as NETWORK_ERROR, so callers check the status and never get
 * an exception.
 */
package com.quararex.woa;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkClient {

    /** Status when the passport could not be reached. */
    public static final int NETWORK_ERROR = -10801001;
    private static int lastStatus;

    /** POSTs the form params (already joined by '&') to baseUrl + path; the body is read in charset. */
    public static HttpResponse post(Context context, String baseUrl, String path, String params, String charset) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            // Both limits are 15000 ms, so a dead host fails after about 15 s to connect, or 15 s
            // without data on a read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            try (OutputStream out = conn.getOutputStream()) {
                // Params are sent exactly as given, encoded in charset, so the caller must already
                // have URL-encoded each value.
                out.write(params.getBytes(charset));
            }
            lastStatus = conn.getResponseCode();
            // Any status other than 200, even another 2xx such as 201, returns here with a null
            // body.
            if (lastStatus != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(lastStatus, null);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies chunks of up to 4096 bytes until read reports end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return new HttpResponse(lastStatus, body.toString(charset));
        } catch (IOException e) {
            AuthLogger.error("NetworkClient", "post " + path + " failed", e);
            // A failed connect, write or read also ends as NETWORK_ERROR, -10801001, which
            // OpenAPI.getStatusText turns into its network message.
            lastStatus = NETWORK_ERROR;
            return new HttpResponse(lastStatus, null);
        }
    }

    /** The status of the last request: its HTTP code, or NETWORK_ERROR. */
    public static int getStatusCode(Context context) {
        return lastStatus;
    }
}
