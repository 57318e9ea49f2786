// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(GooglePlayDriver.EXTRA_TAG);
        // The job is running now, so it is no longer pending: drop its PendingIntent so it can be scheduled again.
        PendingIntent pending = tag == null ? null : GooglePlayDriver.pendingIntent(this, getClass(), tag, PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            pending.cancel();
        }
        if (!onStartJob(new JobParameters(tag))) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** The job's work is done: its service stops (this stand-in reschedules nothing). */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
