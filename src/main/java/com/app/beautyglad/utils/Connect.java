package com.app.beautyglad.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * One Volley queue for the whole app. Every request sends its params as form fields and hands the
 * body to the listener as text. When the setting "beautyglad.backend" (a JVM system property) names
 * a backend, each URL keeps its path and goes to that address instead of its own host.
 */
public class Connect {

    public static final String BACKEND_SETTING = "beautyglad.backend";

    private static Connect instance;
    private final RequestQueue requestQueue;

    private Connect(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized Connect getInstance(Context context) {
        if (instance == null) {
            instance = new Connect(context);
        }
        return instance;
    }

    public void doNetworkRequest(int method, String url, HashMap<String, String> params,
                                 Response.Listener listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(method, backendUrl(url), listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }

    private static String backendUrl(String url) {
        String backend = System.getProperty(BACKEND_SETTING, "");
        int path = url.indexOf("/customerapi/");
        return backend.isEmpty() || path < 0 ? url : backend + url.substring(path);
    }
}
