// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int DEVICE_IDLE = 1;
}
