/*
 * Checks in the background whether any network is connected and whether the firewall-check URL
 * answers HTTP 200. The result is reported back on the main thread through FirewallInterface. The
 * context supplies the connectivity service and, if it implements the interface, also acts as the
 * listener. Each call starts a new task. The result is true only when both the network check and
 * the request succeed.
 */
package com.hp.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.hp.utilities.Constants;
import com.hp.utilities.Logger;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Responsible for checking if the HP Connected firewall is accessible or
 * not the current network environment.
 *
 */
public class FirewallHelper {
	
	private Context mContext;
	private FirewallInterface mFirewallInterface;
	private String TAG = FirewallHelper.class.getSimpleName();
	
	/**
	 * Interface to get the firewall status
	 */
	public interface FirewallInterface {
		public void networkConnected(boolean isConnected);
	}
	
	/**
	 * Constructor to initialize.
	 * 
	 * @param context The current context.
	 */
	public FirewallHelper(Context context) {
		mContext = context;
		try {
			// If the context does not implement the interface, the cast fails and the listener
			// stays null, so finished checks report to nobody.
			mFirewallInterface = (FirewallInterface) context;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to check the firewall status. The result is delivered through
	 * {@link FirewallInterface#networkConnected(boolean)}.
	 */
	public void checkFirewallConnectivity() {
		// The network I/O runs in this task because Android forbids HTTP requests on the main
		// thread.
		new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean isConnected = false;
                boolean networkConnected = false;
                if (connectivityManager != null) {
                    NetworkInfo[] activeNetwork = connectivityManager.getAllNetworkInfo();
                 // get network info for all
                 // networks
                    if (activeNetwork != null) {
                        // A single connected network is enough. The loop does not stop early, but
                        // extra matches do not change the result.
                        for (int i = 0; i < activeNetwork.length; i++) {
                            if (activeNetwork[i].getState() == NetworkInfo.State.CONNECTED) {
                                isConnected = true;
                            }
                        }
                    }

                    // Without a connected network, no request is made and the result stays false.
                    if (isConnected) {
                    	HttpsURLConnection httpsURLConnection = null;
                    	try {
                    		// The URL must use https, because the opened connection is cast to
                    		// HttpsURLConnection.
                    		httpsURLConnection = (HttpsURLConnection) (new URL(UrlProvider.getUrl(Constants.RequestType.FIREWALL_CHECK_URL)).openConnection());
                    		httpsURLConnection.setRequestProperty("User-Agent", "Android");
                    		httpsURLConnection.setRequestProperty("Connection", "close");
                    		// Only the connect phase is limited to 1.5 seconds. Waiting for the
                    		// response in getResponseCode is not bounded here.
                    		httpsURLConnection.setConnectTimeout(1500);
                    		httpsURLConnection.connect();
                    		// Any final status other than 200 leaves the result false.
                    		if (httpsURLConnection.getResponseCode() == 200) {
                    			networkConnected = true;
                            }
                    	} catch (IOException e) {
                    		// An IOException, such as a timeout or TLS failure, is logged and
                    		// treated as unreachable.
                    		Logger.log(TAG, "Error checking internet connection",
                    				"DEBUG");
                    	} finally {
                    		// The connection is disconnected in finally so the socket is released
                    		// whether or not the request succeeded.
                    		if (httpsURLConnection != null) {
                    			httpsURLConnection.disconnect();
                    		}
                    	}
                    } else {
                        Logger.log(TAG, "No network available!",
                                "DEBUG");
                    }
                }
                
                // A null connectivity manager also ends up here with false.
                return networkConnected;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (mFirewallInterface != null) {
                	// This runs on the main thread, so the listener can update UI directly.
                	mFirewallInterface.networkConnected(result);
                }
            }

        }.execute();
	}
}
