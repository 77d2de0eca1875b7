/*
 * Checks the two repeating alarms under Robolectric: a boot broadcast schedules one wake-up alarm
 * every 80 hours and one plain alarm every 15 minutes, takes stored next-run times when present,
 * and keeps alarms already set. The 15-minute alarm reaches AlarmService2 through its receiver,
 * and each service stores its next run and stops itself.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);

    /**
     * The boot broadcast is handled on the main looper, so the looper is idled before the shadow
     * alarm manager is read.
     */
    private List<ScheduledAlarm> boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        return alarms.getScheduledAlarms();
    }

    /**
     * The alarms are told apart by type: RTC_WAKEUP for AlarmService, RTC for the broadcast to
     * AlarmReceiver2.
     */
    private static ScheduledAlarm ofType(List<ScheduledAlarm> alarms, int type) {
        for (ScheduledAlarm alarm : alarms) {
            if (alarm.type == type) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm of type " + type);
    }

    private static void assertAbout(long expected, long actual) {
        // Allows under a minute of drift, since the code under test reads the clock after now was
        // taken.
        assertTrue(actual + " is not about " + expected, Math.abs(actual - expected) < 60000);
    }

    @Test
    public void bootSchedulesBothAlarmsOnce() {
        long now = System.currentTimeMillis();
        List<ScheduledAlarm> alarms = boot();
        assertEquals(2, alarms.size());
        ScheduledAlarm first = ofType(alarms, AlarmManager.RTC_WAKEUP);
        // 288000000 ms is 4800 minutes, the 80 hours of AlarmService.interval; with nothing stored
        // the first run is expected five days after boot, and the 900000 ms alarm two minutes
        // after.
        assertEquals(288000000L, first.interval);
        assertAbout(now + 5 * 24 * 3600000L, first.triggerAtTime);
        ScheduledAlarm second = ofType(alarms, AlarmManager.RTC);
        assertEquals(900000L, second.interval);
        assertAbout(now + 2 * 60000L, second.triggerAtTime);

        // Already scheduled: a second boot leaves both alarms as they are.
        prefs.edit().putLong("alarm", 1234L).putLong("alarm2", 5678L).commit();
        // The stored times differ from the scheduled ones, so unchanged triggers show that a set
        // alarm is kept, not rescheduled.
        alarms = boot();
        assertEquals(2, alarms.size());
        assertEquals(first.triggerAtTime, ofType(alarms, AlarmManager.RTC_WAKEUP).triggerAtTime);
        assertEquals(second.triggerAtTime, ofType(alarms, AlarmManager.RTC).triggerAtTime);
    }

    @Test
    public void bootUsesTheStoredTimes() {
        prefs.edit().putLong("alarm", 1234L).putLong("alarm2", 5678L).commit();
        List<ScheduledAlarm> alarms = boot();
        assertEquals(1234L, ofType(alarms, AlarmManager.RTC_WAKEUP).triggerAtTime);
        assertEquals(5678L, ofType(alarms, AlarmManager.RTC).triggerAtTime);
    }

    @Test
    public void secondAlarmStartsAlarmService2ThroughItsReceiver() throws Exception {
        // Firing the RTC alarm's PendingIntent sends the broadcast; idling lets the receiver run
        // and start the service.
        ofType(boot(), AlarmManager.RTC).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachServiceStoresItsNextRun() {
        long now = System.currentTimeMillis();
        // startCommand(0, 1) passes flags 0 and startId 1, the id stopSelf receives, so the
        // service counts as stopped by itself.
        AlarmService first = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1).get();
        assertAbout(now + 288000000L, prefs.getLong("alarm", 0));
        assertTrue(shadowOf(first).isStoppedBySelf());
        Robolectric.buildService(AlarmService2.class).create().startCommand(0, 1);
        // AlarmService2 inherits onStartCommand; only its key and interval differ.
        assertAbout(now + 900000L, prefs.getLong("alarm2", 0));
    }
}
