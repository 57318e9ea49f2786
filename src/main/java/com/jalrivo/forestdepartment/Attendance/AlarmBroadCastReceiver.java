/*
 * Each alarm broadcast wakes the screen with a dim wake lock, starts WakefulService through
 * startWakefulService, and then releases the screen lock. startWakefulService holds a wake lock of
 * its own while the service starts, so the device stays awake after the screen lock is released
 * here.
 */
package com.jalrivo.forestdepartment.Attendance;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class AlarmBroadCastReceiver extends WakefulBroadcastReceiver {

    /**
     * A lock is created and acquired only while this field is null. The same field is checked
     * again before release at the end of onReceive.
     */
    private PowerManager.WakeLock screenWakeLock;


    @Override
    public void onReceive(Context context, Intent intent) {
            if (screenWakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ScreenLock tag from AlarmListener");
                screenWakeLock.acquire();
            }

            Intent intentToRun = new Intent(context, WakefulService.class);
            startWakefulService(context, intentToRun);

            if (screenWakeLock != null) {
                screenWakeLock.release();
            }
        }

}
