package com.dorvivio.android.font.free;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Run every 80 hours by the alarm that BootReceiver sets. Each run stores the time of the next one
 * under "alarm", where BootReceiver finds it after a reboot.
 */
public class AlarmService extends Service {

	public static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getService(context, 0, new Intent(context, AlarmService.class), PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * True when the alarm's PendingIntent already exists, that is, the alarm is set.
	 */
	public static boolean isAlarmSet(Context context) {
		return PendingIntent.getService(context, 0, new Intent(context, AlarmService.class),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
	}

	protected String prefKey() {
		return Constants.PREF_ALARM;
	}

	protected long interval() {
		return 4800 * 60000L;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getSharedPreferences(Constants.APP_PREFS, MODE_PRIVATE).edit()
				.putLong(prefKey(), System.currentTimeMillis() + interval()).apply();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
