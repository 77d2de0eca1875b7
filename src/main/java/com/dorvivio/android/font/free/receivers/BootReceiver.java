/*
 * Re-registers two repeating alarms when a broadcast arrives, skipping any alarm that its service
 * already reports as set. Each first fire time is read from the shared preferences, with a default
 * offset from now when none is saved. The first alarm wakes the device and repeats every 80 hours;
 * the second repeats every fifteen minutes without waking it.
 */
package com.dorvivio.android.font.free.receivers;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorvivio.android.font.free.AlarmService;
import com.dorvivio.android.font.free.AlarmService2;
import com.dorvivio.android.font.free.Constants;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.APP_PREFS, Context.MODE_PRIVATE);

        /** Setting the alarm here */
        if (!AlarmService.isAlarmSet(context)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DATE, 5);
            // A saved time wins over the five-day default, whatever that saved time is.
            long firstTime = prefs.getLong(Constants.PREF_ALARM,
                    calendar.getTimeInMillis());

            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // 4800 minutes times 60000 ms is 288,000,000 ms (80 hours), which still fits in an
            // int.
            am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, 4800 * 60000,
                    AlarmService.alarmIntent(context));
        }
        if (!AlarmService2.isAlarmSet(context)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Same pattern as above, but the default first time is only two minutes ahead.
            calendar.add(Calendar.MINUTE, 2);
            long firstTime = prefs.getLong(Constants.PREF_ALARM_2,
                    calendar.getTimeInMillis());

            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC, firstTime, AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmService2.alarmIntent(context));
        }
    }

}
