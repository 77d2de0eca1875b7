package com.dorvivio.android.font.free;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorvivio.android.font.free.receivers.AlarmReceiver2;

/**
 * Run every 15 minutes: the alarm that BootReceiver sets broadcasts to AlarmReceiver2, which
 * starts this service. Each run stores the time of the next one under "alarm2".
 */
public class AlarmService2 extends AlarmService {

	public static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver2.class), PendingIntent.FLAG_IMMUTABLE);
	}

	public static boolean isAlarmSet(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver2.class),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
	}

	@Override
	protected String prefKey() {
		return Constants.PREF_ALARM_2;
	}

	@Override
	protected long interval() {
		return AlarmManager.INTERVAL_FIFTEEN_MINUTES;
	}
}
