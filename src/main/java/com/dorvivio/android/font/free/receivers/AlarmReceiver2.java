/*
 * Starts AlarmService2 each time this receiver gets any broadcast, ignoring the incoming intent's
 * action and extras.
 */
package com.dorvivio.android.font.free.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvivio.android.font.free.AlarmService2;

public class AlarmReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmService2.class));
    }
    
}
