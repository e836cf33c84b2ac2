/*
 * Responds to an alarm broadcast by starting both Firebase services, the token service and the
 * messaging service, each time it fires.
 */
package com.galbera.findmedecor.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galbera.findmedecor.Service.FireIDService;
import com.galbera.findmedecor.Service.FireMsgService;

/**
 * Handle alarm intents.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("LL24", "Alarm for LifeLog...");
        // Both intents name the service classes directly, so each start is delivered to this app's
        // own service.
        Intent serviceIntentId = new Intent(context, FireIDService.class);
        Intent serviceIntentMsg = new Intent(context, FireMsgService.class);
        context.startService(serviceIntentId);
        context.startService(serviceIntentMsg);
    }
}
