package com.hp.io;

import com.android.volley.RequestQueue;
import com.hp.latextogo.ApplicationController;

/**
 * The request queue of the managers: the application's one queue.
 */
public class VolleyHelper {

    private VolleyHelper() {

    }

    public static RequestQueue getRequestQueue() {
        return ApplicationController.getInstance().getRequestQueue();
    }
}
