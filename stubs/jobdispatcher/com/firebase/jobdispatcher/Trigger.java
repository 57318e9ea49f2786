// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

public final class Trigger {
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Bad execution window: " + windowStart + ".." + windowEnd);
        }
        return new JobTrigger(windowStart); // the alarm is set for the start of the window
    }
}
