package com.hp.helper;

import com.android.volley.Response;
import com.hp.latextogo.ApplicationController;
import com.hp.io.GsonRequest;
import com.hp.models.ServerStatus;

import java.util.HashMap;
import java.util.Map;

/**
 *  Class that sends the data to server
 */

public class ApiManager {

    /**
     * Method to send language to server
     * @param url
     * @param listener
     * @param errorListener
     * @param header
     * @param putMethod
     * @param language
     */
    public static void sendLanguageToServer(String url, Response.Listener < ? > listener, Response.ErrorListener errorListener,
                                            Map<String, String> header, int putMethod, HashMap<String, String> language) {
        // The response body is parsed as ServerStatus, putMethod is used as the request method,
        // and the language map is sent as the request's parameters.
        GsonRequest languageRequest = new GsonRequest(url, ServerStatus.class, header, listener, errorListener, putMethod, language);
        // Nothing is returned here, so the outcome reaches the caller only through listener or
        // errorListener.
        ApplicationController.getInstance().addToRequestQueue(languageRequest);
    }
}
