/*
 * Whenever this receiver gets a broadcast, it starts MyNewIntentService with a new explicit intent
 * that carries none of the received intent's extras or action.
 */
package com.telvomex.kashmiri.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, MyNewIntentService.class);
        context.startService(i);
    }
}
