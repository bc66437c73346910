package com.md.dev.rawiapp.libs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the JSON array that an HTTP GET of a URL answers. A failed request or unreadable JSON is
 * thrown as a RuntimeException, so an AsyncTask's get() reports it as an ExecutionException.
 */
public class JsonParser {

    /** Params is accepted as the callers pass it and not used. */
    public JSONArray getJSONFromUrl(String Url, Map<String, String> Params) {
        try {
            HttpURLConnection urlc = (HttpURLConnection) new URL(Url).openConnection();
            urlc.setConnectTimeout(15000);
            urlc.setReadTimeout(30000);
            try (InputStream in = urlc.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONArray(body.toString("UTF-8"));
            } finally {
                urlc.disconnect();
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
