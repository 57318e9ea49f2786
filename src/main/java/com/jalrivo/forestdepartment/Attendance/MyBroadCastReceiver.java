/*
 * Handles boot and its own alarm broadcasts, acting only while StoreData's start-track value
 * equals "tracking", ignoring case. After boot it starts MyService, which arms the alarms. On any
 * other broadcast it re-arms itself 10 minutes ahead on API 28 and up, then starts TrackService in
 * the foreground to take one location fix.
 */
package com.jalrivo.forestdepartment.Attendance;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.jalrivo.forestdepartment.Bean.StoreData;

import java.util.Calendar;

public class MyBroadCastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        StoreData storeData=new StoreData(context);
        // The null check comes first, because an alarm intent carries no action.
        if (intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            if(storeData.getStartTrack().equalsIgnoreCase("tracking")) {
                Intent serviceIntent = new Intent(context, MyService.class);
                context.startService(serviceIntent);

            }

        }else{
            if(storeData.getStartTrack().equalsIgnoreCase("tracking")) {
                // Below API 28 only the repeating alarm from MyService brings the next broadcast.
                // This PendingIntent matches the one in MyService (same receiver, request code 0),
                // so setting it replaces that alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(context, MyBroadCastReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // For example, a broadcast at 10:00 arms the next one for 10:10.
                    calendar.add(Calendar.MINUTE, 10);
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);


                }
                getDeviceLocation(context);
            }

        }

    }
    /**
     * startForegroundService requires the service to call startForeground shortly after.
     * TrackService does that in onStartCommand, and "inputExtra" becomes its notification text.
     */
    private void getDeviceLocation(Context context) {

        Intent serviceIntent = new Intent(context, TrackService.class);
        serviceIntent.putExtra("inputExtra", "testing ");
        ContextCompat.startForegroundService(context, serviceIntent);


    }


}
