/*
 * Process-wide singleton that reports whether the device has a usable network connection.
 */
package com.lantavel.livekeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

    ConnectivityManager connectivityManager;
    boolean connected = false;
    static Context appContext;
    private static ConnectivityChecker instance=new ConnectivityChecker();
    
    public static ConnectivityChecker getInstance(Context context)
    {
    	// Overwrites the stored context on every call; isOnline uses its own argument instead.
    	appContext=context;
    	return instance;
    }
    
    /**
     * Returns true only when an active network exists and is both available and connected, and
     * false when there is no active network. If the lookup throws, the error is logged and the
     * value from the previous call is returned.
     */
    public boolean isOnline(Context con) { 

        
        try {
            connectivityManager = (ConnectivityManager)con.getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
            		networkInfo.isConnected();
            return connected;

            
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
		return connected;
          
    }
}
