/*
 * Logs the Firebase instance ID token whenever Firebase refreshes it; the token is read but not
 * stored or sent anywhere here.
 */
package com.galbera.findmedecor.Service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("HeightNot", "Token [" + refreshedToken + "]");
    }
}
