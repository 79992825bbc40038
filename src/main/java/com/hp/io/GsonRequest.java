/*
 * Sends a Volley request and turns the JSON response body into an object of the given class with
 * Gson, then hands it to the success listener. Optional header and form-parameter maps replace
 * Volley's defaults when supplied, and the constructors differ only in which maps they set.
 * Parsing runs in parseNetworkResponse; decoding or JSON syntax errors become ParseError and go to
 * the error listener. Any retry policy a caller sets is replaced by a fixed one.
 */
package com.hp.io;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T>
{


    /**
     * Each request creates its own Gson instance with default settings.
     */
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Stays null unless passed to a constructor; getHeaders then falls back to Volley's default
     * headers.
     */
    private Map<String, String> headers;

    /**
     * Stays null unless passed to a constructor; getParams then falls back to Volley's default.
     */
    private Map<String,String> mParams;

    /**
     * Make a request of the given method and return a parsed object from JSON.
     *
     * @param url URL of the request to make
     * @param clazz Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */



    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,int type) {
        // type is the Volley Request.Method code, such as GET or POST, passed to the superclass.
        super(type, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }



    public GsonRequest(String url, Class<T> clazz, int type,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(type, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    public GsonRequest(String url, Class<T> clazz, int type,Map<String,String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(type, url, errorListener);
        this.clazz = clazz;
        this.mParams = params;
        this.listener = listener;
    }

    public GsonRequest(String url, Class<T> clazz,  Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,int type,Map<String, String> params) {
        super(type, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.mParams=params;
    }

    @Override
    protected Map<String,String> getParams()
            throws com.android.volley.AuthFailureError {
        // Volley's default getBody form-encodes these pairs, so they take effect for requests that
        // send a body.
        return mParams!=null?mParams:super.getParams();
    };

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header, or Volley's default when
            // none is given.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            // Whitespace is trimmed before parsing. An empty body makes Gson return null, which is
            // delivered as a success with a null result.
            return Response.success(
                    gson.fromJson(json.trim(), clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The argument is ignored: every request gets a 0 ms initial timeout, 1 retry and a
        // backoff multiplier of 1.0, so the timeout stays 0 across the retry.
        return super.setRetryPolicy(new DefaultRetryPolicy(
                0,1,
                1.0F));
    }
}
