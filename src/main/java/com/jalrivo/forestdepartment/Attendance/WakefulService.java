/*
 * Started by AlarmBroadCastReceiver, each run arms the next alarm for that receiver and then
 * starts TrackService in the foreground. This makes a loop: alarm, receiver, this service, then
 * the next alarm plus one location fix.
 */
package com.jalrivo.forestdepartment.Attendance;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class WakefulService extends IntentService {

    /**
     * With request code 1 and FLAG_UPDATE_CURRENT, each run gets the same PendingIntent. Setting
     * it replaces any earlier alarm, so at most one is pending.
     */
    private static final int ALARM_REQUEST_CODE = 1;

    public WakefulService(){
        super("WakefulService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intentToFire = new Intent(this, AlarmBroadCastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intentToFire, PendingIntent.FLAG_UPDATE_CURRENT);

       // The next alarm is armed 300000 ms (5 minutes) from now; below API 23 without the idle
       // allowance, which does not exist there.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000, pendingIntent);
        } else {
           alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000, pendingIntent);
        }
        Log.d("WakefulService", "onHandleIntent: working");

        // sendNotification does not use the title or message it is given. It only starts
        // TrackService.
        sendNotification("Testing alarm app", "I have been send by setExactAndAllowWhileIdle.");

    }
    /**
     * Starts TrackService as a foreground service with "testing " as its notification text.
     * TrackService must call startForeground soon after, and it does so in onStartCommand.
     */
    public void sendNotification(String title, String message){

        Intent serviceIntent = new Intent(this, TrackService.class);
        serviceIntent.putExtra("inputExtra", "testing ");
        ContextCompat.startForegroundService(this, serviceIntent);


    }
}
