/*
 * Blocking form POST helper that SDKManager calls from worker threads for the switch-state and
 * order requests. httpPost URL-encodes the params into a UTF-8 form body, writes it, and reads the
 * whole answer into memory. Callers get null for any failure and treat that as no answer.
 */
package com.cydator.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * Form POST of params; returns the answer body, or null on any failure or a status other than
     * 200.
     */
    public static String httpPost(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Fields follow the map's iteration order; for a HashMap this is not the insertion
            // order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                // A null value becomes an empty field, e.g. extension null gives "extension=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect waits up to 5 s and each read up to 10 s, so one call can block its thread
            // for more than 15 s.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Only exactly 200 counts; 204 or any error status gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "httpPost " + url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "httpPost " + url + " failed: " + e);
            return null;
        } finally {
            // Runs after both returns and after any exception; conn is still null only if building
            // the body or opening the URL failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
