/*
 * Watches connectivity broadcasts to open a no-internet screen when the network drops and close it
 * when the network returns. A static flag keeps the screen from opening more than once per outage.
 */
package com.galbera.findmedecor.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galbera.findmedecor.Activity.NoInternetDialogActivity;

public class NetworkChangeReceiver extends BroadcastReceiver{
    /**
     * Shared by all receiver instances; set when the screen is launched and cleared only on
     * reconnect while the screen instance still exists.
     */
    public static boolean noInternetConnected = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // States other than CONNECTED and DISCONNECTED, such as CONNECTING, match neither
            // branch and change nothing.
            if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {

                if (NoInternetDialogActivity.getInstance() != null) {
                    noInternetConnected = false;
                    Log.d("findmed connecte","broadcast receiver");
                    NoInternetDialogActivity.getInstance().finish();
                }
            } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                if (!noInternetConnected) {
                    noInternetConnected = true;
                    Intent messageIntent = new Intent(context,NoInternetDialogActivity.class);
                    // Required because the context passed to a receiver is not an activity.
                    messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(messageIntent);
                }
            }
        }
    }
}
