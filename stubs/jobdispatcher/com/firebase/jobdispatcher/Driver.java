// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

public interface Driver {
    /** Hands the job to the platform; returns false if it could not be scheduled. */
    boolean schedule(Job job);
}
