// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public final class GooglePlayDriver implements Driver {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public boolean schedule(Job job) {
        if (!job.replaceCurrent && pendingIntent(context, job.service, job.tag, PendingIntent.FLAG_NO_CREATE) != null) {
            return true; // keep the job that is already pending
        }
        PendingIntent operation = pendingIntent(context, job.service, job.tag, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (operation == null || alarmManager == null) {
            return false;
        }
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + job.trigger.windowStart * 1000L, operation);
        return true;
    }

    /** The PendingIntent that starts the job's service; the same tag and service always give the same one. */
    static PendingIntent pendingIntent(Context context, Class<?> service, String tag, int flags) {
        Intent intent = new Intent(context, service).putExtra(EXTRA_TAG, tag);
        return PendingIntent.getService(context, tag.hashCode(), intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
