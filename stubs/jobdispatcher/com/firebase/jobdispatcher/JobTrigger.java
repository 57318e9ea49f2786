// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

public final class JobTrigger {
    final int windowStart;

    JobTrigger(int windowStart) {
        this.windowStart = windowStart;
    }
}
