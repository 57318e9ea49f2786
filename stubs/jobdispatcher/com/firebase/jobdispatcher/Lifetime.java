// Stand-in for the unavailable Firebase JobDispatcher library; jobs are handed to the platform AlarmManager.
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int FOREVER = 1;
}
