/*
 * Fetches one URL with an HTTP GET on a new thread, parses the body as JSON into a LyftResponse,
 * and posts that response to the listener on the main looper. In startRequest, get reads the whole
 * body and parse maps up to three known arrays; only a run where every step succeeds reaches the
 * listener. An IOException or JSONException is caught and logged with the URL; any other exception
 * is not caught here.
 */
package com.evridor.search.external;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One GET to the ride service's web API. The reply is read on a worker thread and handed to the
 * listener on the main thread; a failed request is logged and reported to no one.
 */
public class LyftRequest {

    public interface LyftRequestListener {
        void onLyftResponse(LyftResponse response);
    }

    private static final String TAG = "LyftRequest";

    private final String url;
    private final LyftRequestListener listener;

    /**
     * Package-private, so only code in this package can create a request.
     */
    LyftRequest(String url, LyftRequestListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void startRequest() {
        // Created on the calling thread but bound to the main looper, so the post below runs the
        // listener there whichever thread calls startRequest.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure in get, in the JSONObject constructor or in parse skips the post
                    // below, so the listener is not called for this request.
                    final LyftResponse response = parse(new JSONObject(get()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLyftResponse(response);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, url + ": " + e);
                } catch (JSONException e) {
                    Log.e(TAG, url + ": " + e);
                }
            }
        }, TAG).start();
    }

    private String get() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, including other 2xx codes, becomes an IOException that
            // carries the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in chunks of up to 4096 bytes until read returns -1; a 10000-byte body might
            // come as 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs both on success and on an exception, so the connection is released before the
            // body or the error leaves get.
            connection.disconnect();
        }
    }

    /**
     * Each of the three replies fills the one list it carries.
     */
    static LyftResponse parse(JSONObject json) throws JSONException {
        LyftResponse response = new LyftResponse();
        // optJSONArray returns null for a missing key, so a reply without cost_estimates leaves
        // the costs unset instead of failing.
        JSONArray array = json.optJSONArray("cost_estimates");
        if (array != null) {
            List<LyftResponse.Cost> costs = new ArrayList<LyftResponse.Cost>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // getString and getInt throw on a missing field, so a single incomplete entry
                // fails the whole parse.
                costs.add(new LyftResponse.Cost(o.getString("ride_type"), o.getInt("estimated_cost_cents_min"),
                        o.getInt("estimated_cost_cents_max")));
            }
            response.setCosts(costs);
        }
        array = json.optJSONArray("eta_estimates");
        if (array != null) {
            List<LyftResponse.ETA> etas = new ArrayList<LyftResponse.ETA>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                etas.add(new LyftResponse.ETA(o.getString("ride_type"), o.getLong("eta_seconds")));
            }
            response.setETAs(etas);
        }
        array = json.optJSONArray("ride_types");
        if (array != null) {
            List<LyftResponse.RideType> rideTypes = new ArrayList<LyftResponse.RideType>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Only image_url is optional: optString with a null fallback yields null when the
                // field is missing.
                rideTypes.add(new LyftResponse.RideType(o.getString("ride_type"), o.getString("display_name"),
                        o.optString("image_url", null)));
            }
            response.setRideTypes(rideTypes);
        }
        return response;
    }
}
