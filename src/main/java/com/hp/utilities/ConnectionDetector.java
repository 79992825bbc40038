package com.hp.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online and whether the last firewall check passed. Both answers are
 * cheap and need no network I/O, so they may be asked on the main thread.
 */
public class ConnectionDetector {

    private final Context mContext;

    /**
     * The last result of FirewallHelper's check; taken as accessible until a check has answered.
     */
    private volatile boolean mFirewallAccessible = true;

    public ConnectionDetector(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isFirewallAccessible() {
        return isConnectingToInternet() && mFirewallAccessible;
    }

    public void setFirewallAccessible(boolean firewallAccessible) {
        mFirewallAccessible = firewallAccessible;
    }
}
