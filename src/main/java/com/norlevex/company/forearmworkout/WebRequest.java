/*
 * Fetches a URL's whole response body into memory in chunks and returns it as UTF-8 text. Any I/O
 * failure, including a connect or read timeout, gives null instead of an exception.
 */
package com.norlevex.company.forearmworkout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebRequest {

    /**
     * Returns the body of the answer to a GET on url, or null when no answer comes. requestmethod
     * 1 is GET, the only one that callers use.
     */
    public String makeWebServiceCall(String url, int requestmethod) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15000 ms, or 15 seconds, so a dead server ends the call with null
            // instead of hanging.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
