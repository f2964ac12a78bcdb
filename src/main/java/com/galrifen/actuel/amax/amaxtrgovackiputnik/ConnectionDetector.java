/*
 * Reports whether the device has a connected network, by asking the system's connectivity service,
 * through the context given at construction, for its active network.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean checkInternetConn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
