/*
 * Arms wake-up alarms that broadcast to MyBroadCastReceiver. These are a repeating 10-minute alarm
 * and, on API 28 and up, an exact alarm 10 minutes ahead. onTaskRemoved arms the repeating alarm
 * again when the app's task is removed.
 */
package com.jalrivo.forestdepartment.Attendance;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.Calendar;

public class MyService extends IntentService {

    public MyService() {
        super("MyService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // A trigger time of 0 is already past, so the first broadcast comes right away, then about
        // every 600000 ms.
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, MyBroadCastReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0,
                600000, broadcast);
        // It uses the same PendingIntent, so on API 28 and up this exact alarm replaces the
        // repeating one set above. MyBroadCastReceiver then re-arms it each time it fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, 10);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // The alarm is armed before the superclass handles the removal.
        initAlarm();
        super.onTaskRemoved(rootIntent);

    }

    private void initAlarm() {
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, MyBroadCastReceiver.class);
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        // Starting from now makes the first broadcast come at once.
        long time = System.currentTimeMillis();
        // The interval is 600000 ms (10 minutes), as in onHandleIntent. Inexact repeating lets the
        // system batch deliveries.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time,
                600000, mPendingIntent);
    }

}
